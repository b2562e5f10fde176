/*
 * A command-line tool that validates an API key and then walks an image folder tree. It sends each
 * .jpg and .png file to the service and writes the returned bytes into a sibling folder whose name
 * is the source path plus "-optimize", mirroring the subfolder layout. Setup failures end the
 * program with exit code 0. A failure on a single file is printed, and the walk moves on to the
 * next file.
 */
package org.telnelia;

import com.renberex.Renberex;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

public class Main {
    public static void main(String[] args) throws IOException {
        // Expects the API key in args[0] and the source folder in args[1].
        if (args.length < 2) {
            System.out.println("You should set API key and path to original images. Program exit.");
            System.exit(0);
        }
        try {
            //Setting and check Renberex API key
            Renberex.setKey(args[0]);
            Renberex.validate();
        } catch (Exception e) {
            System.out.println("Validation of API key failed. Program exit.");
            System.exit(0);
        }

        String stringPathToOriginalImages = args[1];
        Path pathToOriginalImages = Paths.get(stringPathToOriginalImages);
        // Appending to the path string makes a sibling rather than a subfolder, so /photos maps to
        // /photos-optimize.
        Path pathToOptimizeImages = Paths.get(pathToOriginalImages + "-optimize");

        //Checking existence of the 'optimize' folder with optimized pictures
        try {
            // Only the top output folder is made here; each subfolder is created per file during
            // the walk.
            if (!Files.exists(pathToOptimizeImages)) {
                Files.createDirectory(pathToOptimizeImages);
            }
        } catch (IOException e) {
            System.out.println("Error create new folder: " + e);
            System.exit(0);
        }

        Files.walkFileTree(pathToOriginalImages, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attr) {
                // The extension check is case-insensitive, so photo.JPG matches; directories and
                // other file types are skipped.
                if (attr.isRegularFile() && ((file.toString().toLowerCase().endsWith(".jpg") || (file.toString().toLowerCase().endsWith(".png"))))) {
                    System.out.println("Start optimize file: " + file);
                    try {
                        byte[] sourceData = Files.readAllBytes(file);
                        // The whole file is held in memory, sent to the service, and the optimized
                        // bytes come back as an array.
                        byte[] resultData = Renberex.fromBuffer(sourceData).toBuffer();
                        // Recreates the file's relative subfolder under the output root, so
                        // /photos/a/b.PNG needs /photos-optimize/a; createDirectories does nothing
                        // if that folder already exists.
                        Files.createDirectories(pathToOptimizeImages.resolve(pathToOriginalImages.relativize(file)).getParent());
                        //Output file name is written in lowercase
                        String stringPathToOptimizeFolder = pathToOptimizeImages.resolve(pathToOriginalImages.relativize(file)).getParent().toString();
                        String nameOptimizeFile = pathToOptimizeImages.resolve(pathToOriginalImages.relativize(file)).getFileName().toString();
                        // Only the file name is lowercased, so a/B.PNG is written as a/b.png,
                        // replacing any file already there.
                        Files.write(Paths.get(stringPathToOptimizeFolder, nameOptimizeFile.toLowerCase()), resultData);
                    } catch (IOException | com.renberex.Exception e) {
                        System.out.println("Error optimize file: " + file);
                        System.out.println("Exception:  " + e);
                    } finally {
                        System.out.println("Finish optimize file: " + file);
                    }
                }
                // Returned for every visited file, whether it was skipped, optimized or failed.
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
