/*
 * The Android steps that Maven cannot do, run by exec-maven-plugin with the JDK alone:
 *   java buildtools/AndroidBuild.java <project dir> <build dir>
 * 1. explodes every AAR's classes.jar and libs/*.jar into classes/ (test-only AARs into test-classes/),
 *    renaming the old android.support classes that ARouter and SmartRefreshLayout name to their androidx homes;
 * 2. copies each AAR's res/ with the rewrites that aapt v1 needs, and declares every @+id they use;
 * 3. runs Debian's aapt v1 into android/resources.ap_ (resources, manifest and assets) and R.txt;
 * 4. writes R classes: the full one for the app package, subclasses for the other packages;
 * 5. writes Robolectric's com/android/tools/test_config.properties (and makes the tests' tmp dir).
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Holds only static constants; main runs the steps in a fixed order because each step reads files
 * an earlier one wrote: unpack fills the AAR res dirs and collectIds the id set, both become aapt
 * -S inputs, aapt writes the R.txt that writeRClasses turns into sources, and the test config
 * names the resources.ap_ that aapt produced.
 */
public class AndroidBuild {
    /**
     * Package of the one R class that holds the values; it is also handed to Robolectric as the
     * custom package, and it is kept out of the AAR package set so that no subclass R is written
     * over it.
     */
    static final String APP_PACKAGE = "com.syrifen.template";
    /**
     * Packages that always get a subclass R, whether or not an AAR manifest declares them.
     */
    static final String[] EXTRA_PACKAGES = {"com.template.user", "com.app.futuresstudy"};
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * Maps each old support class, in slash form, to its new slash-form name. rename looks up the
     * outer class only, so nested classes follow their outer class.
     */
    static final Map<String, String> RENAMES = new HashMap<>();
    static {
        String[][] pairs = {
            {"v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"},
            {"v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"},
            {"v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
            {"v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
            {"v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
            {"v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
            {"v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        };
        // Each key gets the android/support/ prefix, e.g. v4/app/Fragment becomes
        // android/support/v4/app/Fragment.
        for (String[] p : pairs) RENAMES.put("android/support/" + p[0], p[1]);
    }
    /**
     * Matches a support name in slash or dotted form. The backreference makes the separator after
     * support equal the one before it, and group 1 keeps that separator so the result is written
     * back in the same form.
     */
    static final Pattern SUPPORT_NAME = Pattern.compile("android([/.])support\\1[A-Za-z0-9_/.$]+");

    public static void main(String[] args) throws Exception {
        // args[0] is the project dir and args[1] the build dir. Both are made absolute because
        // they are written into the aapt arguments and the test config.
        Path project = Paths.get(args[0]).toAbsolutePath(), build = Paths.get(args[1]).toAbsolutePath();
        Path android = build.resolve("android");
        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        List<Path> testAars = readList(android.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked only into classes/, not again into test-classes/.
        testAars.removeAll(mainAars);

        List<Path> aarRes = new ArrayList<>();
        // Sorted and free of duplicates, so the same subclass R files are written on every run.
        Set<String> packages = new TreeSet<>(Arrays.asList(EXTRA_PACKAGES));
        Set<String> ids = new TreeSet<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, android.resolve("aars"), build.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                aarRes.add(res);
                collectIds(res, ids);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // An AAR without a manifest or package attribute adds nothing. The app's own package
            // is skipped because its R is the full class.
            if (pkg != null && !pkg.equals(APP_PACKAGE)) packages.add(pkg);
        }
        // Test AARs contribute only classes: their res, ids and packages never reach aapt.
        for (Path aar : testAars) unpack(aar, android.resolve("test-aars"), build.resolve("test-classes"));

        Path idsDir = android.resolve("ids");
        Files.createDirectories(idsDir.resolve("values"));
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idsXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        // Because ids is a TreeSet, the file lists each id once in sorted order and stays
        // byte-identical while the AARs are unchanged; writeIfChanged then leaves it untouched.
        writeIfChanged(idsDir.resolve("values/ids.xml"), idsXml.append("</resources>\n").toString());

        Path gen = android.resolve("gen");
        Files.createDirectories(gen);
        // --auto-add-overlay lets later -S dirs add resources the first one lacks. aapt gives the
        // leftmost -S precedence, so the project's res wins over an AAR resource of the same name.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "--auto-add-overlay",
            "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK_RES,
            "-S", project.resolve("src/main/res").toString()));
        // AAR res dirs follow in aars-main.txt order, so an earlier AAR wins over a later one when
        // names clash.
        for (Path res : aarRes) { cmd.add("-S"); cmd.add(res.toString()); }
        // The ids dir is the last res dir, so an id defined anywhere else takes precedence over
        // its bare declaration. --output-text-symbols puts R.txt in android/, which is the path
        // writeRClasses reads.
        cmd.addAll(Arrays.asList("-S", idsDir.toString(), "-A", project.resolve("src/main/assets").toString(),
            "-J", gen.toString(), "-F", android.resolve("resources.ap_").toString(),
            "--output-text-symbols", android.toString()));
        // inheritIO sends aapt's messages to the build log. A nonzero exit stops the run before
        // any R class or test config is written from an old R.txt.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeRClasses(android.resolve("R.txt"), build.resolve("generated-sources/r"), packages);

        Files.createDirectories(build.resolve("tmp"));
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Written after aapt because it points at the resources.ap_ just produced. All paths in it
        // are absolute because project and build were resolved that way.
        writeIfChanged(config,
            "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Reads paths joined by the platform path separator, e.g. a.aar:b.aar on Unix. A missing file
     * gives an empty list, trim drops the trailing newline, and empty pieces are skipped. The
     * result is a mutable ArrayList, which the removeAll in main needs.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        List<Path> list = new ArrayList<>();
        for (String s : text.split(File.pathSeparator)) if (!s.isEmpty()) list.add(Paths.get(s));
        return list;
    }

    /** Unzips one AAR once, rewriting its res for aapt v1, and explodes its jars into classesDir. */
    static Path unpack(Path aar, Path aarsDir, Path classesDir) throws IOException {
        // The AAR file name without .aar names both its unpack dir and its marker, e.g.
        // core-1.0.aar unpacks into aarsDir/core-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarsDir.resolve(name);
        Path done = dir.resolve(".done");
        Path exploded = classesDir.resolve("META-INF/aars/" + name);
        // The AAR is skipped only when both markers exist. .done is written last, so an
        // interrupted unpack is redone. The marker lives inside classesDir and goes when that dir
        // is emptied, so the jars are then exploded again.
        if (Files.exists(done) && Files.exists(exploded)) return dir;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // On a ZipInputStream, readAllBytes reads only the current entry.
                byte[] bytes = zip.readAllBytes();
                String entry = e.getName();
                // Jars are not kept in the unpack dir; their contents go straight into classesDir.
                if (entry.equals("classes.jar") || (entry.startsWith("libs/") && entry.endsWith(".jar"))) {
                    explodeJar(bytes, classesDir);
                    continue;
                }
                Path out = dir.resolve(entry);
                Files.createDirectories(out.getParent());
                // Only XML under res/ is rewritten. Other entries, such as the manifest, are
                // copied byte for byte.
                if (entry.startsWith("res/") && entry.endsWith(".xml")) bytes = rewriteXml(entry, bytes);
                Files.write(out, bytes);
            }
        }
        // The marker is an empty directory, created only after every jar has been exploded.
        Files.createDirectories(exploded);
        // Created explicitly because an AAR that holds only jars writes nothing here, and .done
        // could not be written otherwise.
        Files.createDirectories(dir);
        Files.write(done, new byte[0]);
        return dir;
    }

    static void explodeJar(byte[] jar, Path classesDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String entry = e.getName();
                // && binds tighter than ||. Directories are skipped, and so is everything under
                // META-INF/ except META-INF/services/: jar manifests and signature files are
                // dropped, while service registrations are kept.
                if (e.isDirectory() || entry.startsWith("META-INF/") && !entry.startsWith("META-INF/services/")) continue;
                byte[] bytes = zip.readAllBytes();
                // Only class files get their support names rewritten. A file at a path that an
                // earlier jar already wrote is replaced.
                if (entry.endsWith(".class")) bytes = renameClasses(bytes);
                Path out = classesDir.resolve(entry);
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
            }
        }
    }

    /** Rewrites the class file's UTF-8 constants that name the old support classes. */
    static byte[] renameClasses(byte[] cls) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this finds the ASCII text android anywhere in
        // the bytes without decoding. A class that lacks it holds no support name and is returned
        // as it is.
        if (!new String(cls, StandardCharsets.ISO_8859_1).contains("android")) return cls;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // Copies the magic number, the minor and major versions, and then the constant pool count.
        // Pool entries run from index 1 to count - 1.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        // Each entry is copied at the size its tag has in the JVM class file format; only Utf8
        // entries (tag 1) are changed.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the two-byte length and modified UTF-8 of class
                    // file Utf8 entries, so a renamed string is written with its correct new
                    // length.
                    String s = in.readUTF();
                    String r = rename(s);
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6:
                    // Long and double entries take two pool slots, so i skips the next index.
                    out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort()); break;
                case 15:
                    out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default:
                    // With an unknown tag the rest of the pool cannot be sized, so the IOException
                    // ends the whole run.
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        if (!changed) return cls;
        // Everything after the pool refers to it by index, not by byte offset. The rest of the
        // class is therefore copied as it is, even when names changed length.
        in.transferTo(out);
        out.flush();
        return buf.toByteArray();
    }

    /**
     * Example: Landroid/support/v4/app/Fragment$SavedState; matches up to the ;. outer is
     * android/support/v4/app/Fragment and suffix is $SavedState, so the result is
     * Landroidx/fragment/app/Fragment$SavedState;. Dotted android.support.v7.widget.RecyclerView
     * is looked up in slash form and written back as androidx.recyclerview.widget.RecyclerView.
     */
    static String rename(String s) {
        if (!s.contains("android/support") && !s.contains("android.support")) return s;
        Matcher m = SUPPORT_NAME.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String sep = m.group(1);
            String name = m.group().replace('.', '/');
            int inner = name.indexOf('$');
            String outer = inner < 0 ? name : name.substring(0, inner);
            String suffix = inner < 0 ? "" : name.substring(inner);
            String target = RENAMES.get(outer);
            // Annotations need no table entry: android/support/annotation/NonNull, for instance,
            // becomes androidx/annotation/NonNull.
            if (target == null && outer.startsWith("android/support/annotation/")) {
                target = "androidx/annotation/" + outer.substring("android/support/annotation/".length());
            }
            // A name found in neither the table nor the annotation package is left as matched.
            // quoteReplacement stops a $ in the result from being read as a group reference.
            String result = target == null ? m.group() : (target + suffix).replace("/", sep);
            m.appendReplacement(sb, Matcher.quoteReplacement(result));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>");

    static byte[] rewriteXml(String entry, byte[] bytes) {
        // Example: <id name="title"/> becomes <item type="id" name="title"/>. <attr
        // name="android:textColor" format="color"/> loses its format and becomes <attr
        // name="android:textColor"/>; attrs with other names keep theirs.
        String xml = new String(bytes, StandardCharsets.UTF_8).replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Matcher m = ANDROID_ATTR.matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        return m.appendTail(sb).toString().getBytes(StandardCharsets.UTF_8);
    }

    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /**
     * Walks every XML file under res at any depth and adds the name after each @+id/, e.g.
     * @+id/title adds title. The set gathers ids across all AARs without duplicates.
     */
    static void collectIds(Path res, Set<String> ids) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = NEW_ID.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }

    /**
     * Returns the first package attribute value in the manifest text, or null when the file or the
     * attribute is missing.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** R.txt lines: "int type name 0x7f..." or "int[] styleable name { 0x..., ... }". */
    static void writeRClasses(Path rTxt, Path outDir, Set<String> packages) throws IOException {
        // Kept in a TreeMap keyed by resource type, so the nested classes come out sorted and the
        // output is stable between runs.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
            // The limit of 4 keeps a styleable's whole brace list, spaces included, in parts[3].
            // Lines with fewer than four parts, such as blank ones, are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            StringBuilder sb = types.computeIfAbsent(parts[1], k -> new StringBuilder());
            if (parts[0].equals("int[]")) {
                sb.append("        public static final int[] ").append(parts[2]).append(" = ").append(parts[3]).append(";\n");
            } else {
                sb.append("        public static final int ").append(parts[2]).append(" = ").append(parts[3]).append(";\n");
            }
        }
        // The app R's nested classes are public static and not final. Each other package's R can
        // therefore extend them and reach the same constants through Java's inherited static
        // fields, e.g. com.template.user.R.id.title.
        StringBuilder app = new StringBuilder("package " + APP_PACKAGE + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            app.append("    public static class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        writeIfChanged(outDir.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"), app.append("}\n").toString());
        // Each subclass R has one empty nested class per resource type, so it holds no values of
        // its own.
        for (String pkg : packages) {
            StringBuilder sub = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String type : types.keySet()) {
                sub.append("    public static final class ").append(type).append(" extends ")
                    .append(APP_PACKAGE).append(".R.").append(type).append(" {}\n");
            }
            writeIfChanged(outDir.resolve(pkg.replace('.', '/') + "/R.java"), sub.append("}\n").toString());
        }
    }

    /**
     * Writes only when the content differs; otherwise the file and its modification time are left
     * untouched. Parent dirs are created as needed.
     */
    static void writeIfChanged(Path file, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (Files.exists(file) && Arrays.equals(Files.readAllBytes(file), bytes)) return;
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }
}
