// Build step run by Maven in generate-sources (exec-maven-plugin, `java build/Prep.java`):
// Maven puts no AAR on a class path and has no aapt step, so this program
// - unzips each library AAR's classes.jar and libs/*.jar into target/classes (test AARs into
//   target/test-classes) and keeps its res/ for aapt,
// - copies the apklib's sources into target/generated-sources/apklib,
// - runs Debian's aapt over the app's and the libraries' res, which writes R for the app and each
//   library package, and the resource package that Robolectric loads,
// - writes com/android/tools/test_config.properties, which tells Robolectric where those are.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Prep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        // Arguments, in order: the project directory, Maven's target directory, the aapt
        // executable and the framework resource package handed to aapt's -I; fewer than four
        // throws ArrayIndexOutOfBoundsException.
        String aapt = args[2], frameworkRes = args[3];
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path libRes = target.resolve("aar-res"), apklibSrc = target.resolve("generated-sources/apklib");
        // resDirs collects each library's res directory for -S, and packages each distinct library
        // package for --extra-packages.
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        // list returns an empty list for a missing directory and sorts the rest, so the AARs are
        // read in the same order on every build.
        for (Path lib : list(target.resolve("aar/main"))) {
            String name = lib.getFileName().toString();
            // Each AAR gets its own folder named after its file, so two libraries' res files with
            // the same relative path do not overwrite each other.
            Path res = libRes.resolve(name);
            try (ZipFile zip = new ZipFile(lib.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // n keeps its res/ prefix, so the files land in aar-res/<aar>/res, the
                        // directory checked after the loop.
                        copy(zip.getInputStream(e), res.resolve(n));
                    } else if (n.startsWith("src/") && n.endsWith(".java")) {
                        String src = new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8);
                        // android-all has a hidden protected method of this name: private would not compile
                        src = src.replace("private boolean hasDividerBeforeChildAt", "protected boolean hasDividerBeforeChildAt");
                        // substring(4) drops "src/" and keeps the package path, e.g.
                        // src/com/x/A.java becomes apklib/com/x/A.java.
                        write(apklibSrc.resolve(n.substring(4)), src.getBytes(StandardCharsets.UTF_8));
                    } else if (n.equals("AndroidManifest.xml")) {
                        // Only the first package attribute in the manifest is taken.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                .matcher(new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8));
                        // An AAR whose manifest has no package attribute adds nothing, and a
                        // package already listed is not added again.
                        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                    }
                }
            }
            // AARs with no res/ entries are left out of the -S list.
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res").toString());
        }
        // Test AARs contribute only their classes.jar; their libs/, res and manifest are not used.
        for (Path lib : list(target.resolve("aar/test"))) {
            try (ZipFile zip = new ZipFile(lib.toFile())) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar != null) unzip(zip.getInputStream(jar), testClasses);
            }
        }

        Path rDir = target.resolve("generated-sources/r"), resApk = target.resolve("resources.ap_");
        Files.createDirectories(rDir);
        // -f overwrites existing output, -m makes package folders under the -J directory, and
        // --auto-add-overlay lets a library's -S add resource names the app's res lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        // Library res directories follow the app's own -S, in the sorted order of their AARs.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // With packages [a.b, c.d] this passes "a.b:c.d", so aapt writes an R class in each of
        // those packages as well as the app's.
        cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString(),
                "--extra-packages", String.join(":", packages), "-J", rDir.toString(), "-F", resApk.toString()));
        // inheritIO sends aapt's output into Maven's log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit fails the build and prints the whole command so it can be rerun by hand.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // android_custom_package is the app package, the one the app's code imports R from.
        String config = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + resApk + "\n"
                + "android_custom_package=com.solderex.ftrfx\n";
        // Written under test-classes so the file is on the test class path as a resource.
        write(testClasses.resolve("com/android/tools/test_config.properties"), config.getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> list(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing directory gives an empty list instead of an exception.
        if (Files.isDirectory(dir)) try (DirectoryStream<Path> s = Files.newDirectoryStream(dir)) { s.forEach(out::add); }
        Collections.sort(out);
        return out;
    }

    static void unzip(InputStream jar, Path into) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // META-INF entries are skipped so the jars' manifests and signature files do not
            // collide in the shared output folder; every other entry is written at its own name
            // under into, replacing any existing file.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(zin, into.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException { write(to, readAll(in)); }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void write(Path to, byte[] data) throws IOException {
        // Parent folders are made first because zip entries arrive in no set order; Files.write
        // then replaces an existing file.
        Files.createDirectories(to.getParent());
        Files.write(to, data);
    }
}
