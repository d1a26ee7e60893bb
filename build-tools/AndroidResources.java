import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

// Maven build step (run by exec-maven-plugin as: java AndroidResources.java key=value ...): unzip .aars, copy their
// classes to the classes dir, one aapt run -> R.java (app + every aar package) + resource apk, test_config.properties
public class AndroidResources {
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");

    public static void main(String[] argv) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : argv) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        Path work = Path.of(a.get("work")), classes = Path.of(a.get("classes")), manifest = Path.of(a.get("manifest"));
        Path gen = Path.of(a.get("gen")), apk = Path.of(a.get("apk")), framework = Path.of(a.get("framework"));
        if (!Files.isRegularFile(framework)) throw new IllegalStateException(framework + " missing: apt-get install -y aapt android-framework-res");
        String appPkg = pkg(manifest), rPkg = a.getOrDefault("customPackage", "").isEmpty() ? appPkg : a.get("customPackage");
        delete(work); delete(gen);
        List<Path> res = new ArrayList<>(), assets = new ArrayList<>();
        Set<String> pkgs = new LinkedHashSet<>();
        if (Files.isDirectory(Path.of(a.get("res")))) copy(Path.of(a.get("res")), work.resolve("app-res"));
        if (Files.isDirectory(Path.of(a.get("res")))) res.add(work.resolve("app-res"));      // first -S wins
        for (String d : a.get("assets").split(File.pathSeparator)) if (Files.isDirectory(Path.of(d))) assets.add(Path.of(d));
        int n = 0;
        for (String f : a.getOrDefault("aars", "").split(File.pathSeparator)) {
            if (!f.endsWith(".aar")) continue;
            Path dir = work.resolve(String.format("%03d-%s", n++, Path.of(f).getFileName().toString().replace(".aar", "")));
            unzip(Path.of(f), dir, false);
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, true);
            if (Files.isDirectory(dir.resolve("libs")))
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { for (Path j : ds) unzip(j, classes, true); }
            if (Files.isDirectory(dir.resolve("res"))) res.add(dir.resolve("res"));
            if (Files.isDirectory(dir.resolve("assets"))) assets.add(dir.resolve("assets"));
            String p = Files.exists(dir.resolve("AndroidManifest.xml")) ? pkg(dir.resolve("AndroidManifest.xml")) : null;
            if (p != null && !p.equals(rPkg) && !p.equals(appPkg)) pkgs.add(p);
        }
        Set<String> nav = new TreeSet<>();
        for (Path r : res) nav.addAll(fixForAapt1(r));
        Files.createDirectories(gen); Files.createDirectories(apk.getParent());
        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", apk.toString()));
        if (!rPkg.equals(appPkg)) cmd.addAll(List.of("--custom-package", rPkg));
        for (Path r : res) cmd.addAll(List.of("-S", r.toString()));
        for (Path d : assets) cmd.addAll(List.of("-A", d.toString()));
        if (!pkgs.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
        System.out.println("[android-resources] " + n + " aars, " + res.size() + " res dirs, R for " + rPkg + " + " + pkgs.size() + " packages");
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed: " + cmd);
        if (!nav.isEmpty()) addNavigationClass(gen, nav);
        if (a.containsKey("testConfig")) {
            Path tc = Path.of(a.get("testConfig"));
            Files.createDirectories(tc.getParent());
            Properties pr = new Properties();
            pr.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
            pr.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
            pr.setProperty("android_custom_package", rPkg);
            try (Writer w = Files.newBufferedWriter(tc)) { pr.store(w, null); }
        }
    }

    // rewrite what aapt 1 (Debian, Android 10) can't read; returns the names of the moved navigation graphs
    static Set<String> fixForAapt1(Path res) throws IOException {
        Set<String> names = new TreeSet<>();
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "navigation*")) {   // no "navigation" type: -> xml
            for (Path d : dirs) {
                Path xml = Files.createDirectories(res.resolve("xml" + d.getFileName().toString().substring(10)));
                try (DirectoryStream<Path> fs = Files.newDirectoryStream(d)) {
                    for (Path f : fs) { names.add(f.getFileName().toString().replace(".xml", "")); Files.move(f, xml.resolve(f.getFileName())); }
                }
                Files.delete(d);
            }
        }
        try (var s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String t = Files.readString(f), u = t.replace("@navigation/", "@xml/");
                if (f.getParent().getFileName().toString().startsWith("values"))
                    u = ID_TAG.matcher(u).replaceAll("<item type=\"id\" name=\"$1\"/>");   // aapt2-only <id name=".."/>
                else u = u.replace("\"@id/", "\"@+id/");                                    // forward id references
                if (!u.equals(t)) Files.writeString(f, u);
            }
        }
        return names;
    }

    // add class R.navigation (aliases of the moved graphs' R.xml ids) to every generated R.java
    static void addNavigationClass(Path gen, Set<String> nav) throws IOException {
        List<Path> rs;
        try (var s = Files.walk(gen)) { rs = s.filter(f -> f.endsWith("R.java")).toList(); }
        for (Path r : rs) {
            String src = Files.readString(r);
            Matcher xml = Pattern.compile("public static final class xml \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
            if (!xml.find()) continue;
            StringBuilder b = new StringBuilder("    public static final class navigation {\n");
            Matcher m = Pattern.compile("public static final int (\\w+)=(\\w+);").matcher(xml.group(1));
            while (m.find()) if (nav.contains(m.group(1))) b.append("        public static final int " + m.group(1) + "=" + m.group(2) + ";\n");
            int end = src.lastIndexOf('}');
            Files.writeString(r, src.substring(0, end) + b + "    }\n" + src.substring(end));
        }
    }

    static String pkg(Path manifest) throws IOException {
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]*)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dest, boolean classesOnly) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || classesOnly && (name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class"))) continue;
                Path out = dest.resolve(name).normalize();
                if (!out.startsWith(dest)) throw new IOException("bad zip entry " + name);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copy(Path from, Path to) throws IOException {
        try (var s = Files.walk(from)) {
            for (Path x : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(x).toString());
                if (Files.isDirectory(x)) Files.createDirectories(t); else Files.copy(x, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (var s = Files.walk(p)) { for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x); }
    }
}
