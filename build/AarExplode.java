// Build helper (run by maven-antrun at generate-sources): unpacks each .aar / .apklib from args[0] into
// args[1]/<file name>/ (res, R.txt, src ...) and explodes every AAR's classes.jar into args[2] (the class dir).
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class AarExplode {
    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]), classes = Paths.get(args[2]);
        File[] files = in.toFile().listFiles();
        // listFiles returns null when args[0] is not a readable directory, and then nothing is
        // unpacked.
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (!name.endsWith(".aar") && !name.endsWith(".apklib")) continue;
            // Only the last extension is dropped, so lib-1.0.aar unpacks into a folder named
            // lib-1.0 under args[1].
            Path dir = out.resolve(name.substring(0, name.lastIndexOf('.')));
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(f))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    // explode gets the AAR stream positioned at classes.jar and never closes its
                    // own wrapper, because closing it would also close zin and end this loop.
                    if (e.getName().equals("classes.jar")) explode(zin, classes);
                    else write(zin, dir.resolve(e.getName()));
                }
            }
        }
    }

    static void explode(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path p = classes.resolve(e.getName());
            // A class file that already exists is kept, so when two AARs hold the same path the
            // one listed first wins, and listFiles gives no fixed order.
            if (!Files.exists(p)) write(zin, p);
        }
    }

    static void write(InputStream in, Path p) throws IOException {
        Files.createDirectories(p.getParent());
        // Files.copy reads only to the end of the current zip entry, which leaves the stream ready
        // for the next getNextEntry.
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
    }
}
