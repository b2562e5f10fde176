package org.telnelia;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.Assert.*;

// Runs Main as a user does, in a child JVM, against the stand-in in stubs/ on a free port.
public class MainTest {
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static final String KEY = "test-key";
    private static String url;
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        url = "http://127.0.0.1:" + port;
        server = new ProcessBuilder(JAVA, "stubs/RenberexServer.java", "" + port, KEY).start();
        server.getInputStream().read(); // waits until it listens
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Returns the child's standard output read to end of stream, so it waits until Main exits;
     * standard error is not captured.
     */
    private static String main(String... args) throws Exception {
        String[] command = Stream.concat(Stream.of(JAVA, "-cp", System.getProperty("java.class.path"),
                "-Drenberex.url=" + url, "org.telnelia.Main"), Stream.of(args)).toArray(String[]::new);
        return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes());
    }

    @Test
    public void withoutFolderPrintsUsage() throws Exception {
        assertTrue(main(KEY).contains("You should set API key and path to original images. Program exit."));
    }

    @Test
    public void refusedKeyStops() throws Exception {
        assertTrue(main("wrong-key", "folder").contains("Validation of API key failed. Program exit."));
    }

    @Test
    public void optimizesImagesOfTheFolderAndSubfolders() throws Exception {
        Path folder = Files.createTempDirectory("photos");
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Upper-case names check that Main writes x.jpg and sub/img.png in lower case, keeping the
        // subfolder.
        ImageIO.write(image, "jpg", folder.resolve("X.JPG").toFile());
        ImageIO.write(image, "png", Files.createDirectory(folder.resolve("sub")).resolve("IMG.PNG").toFile());
        Files.writeString(folder.resolve("notes.txt"), "not an image");
        Files.writeString(folder.resolve("bad.jpg"), "not an image");
        // A trailing separator still puts the output beside the folder; a refused file leaves the others done
        String output = main(KEY, folder + File.separator);
        assertTrue(output, output.matches("(?s).*Error optimize file: \\S*bad\\.jpg\\s+Exception:  com\\.renberex\\.ClientException: .* \\(HTTP 400/\\w+\\).*"));
        Path optimized = Path.of(folder + "-optimize");
        assertNotNull(ImageIO.read(optimized.resolve("x.jpg").toFile()));
        assertNotNull(ImageIO.read(optimized.resolve("sub/img.png").toFile()));
        // A file that is not an image is left out of the output folder.
        assertFalse(Files.exists(optimized.resolve("notes.txt")));
    }
}
