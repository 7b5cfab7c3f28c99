/*
 * Collects the type/name pairs that the resource directories define, then reads R.java line by
 * line and emits a public entry with R's fixed id for each defined constant, plus an id item for
 * every R.id. The scan must finish first, since the R pass filters on its set. Both outputs are
 * built whole in memory and replace any earlier files.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Pins the app's resources at the values of its hand-written R.java, run by tools/android-res.sh:
 *
 *   java Pins.java R.java RES_DIR [LIBRARY_RES_DIR...]
 *
 * Writes RES_DIR/values/public.xml with a public entry for every R constant whose resource RES_DIR or
 * a library defines (R.java also names library attrs that its styleables hold), and
 * RES_DIR/values/pinned_ids.xml declaring every R.id (aapt1 pins only declared ids).
 */
public class Pins {
    public static void main(String[] a) throws Exception {
        Path res = Paths.get(a[1]);
        Set<String> defined = new HashSet<>();
        Pattern valueTag = Pattern.compile("<(string-array|integer-array|string|color|dimen|bool|integer|style|attr|array|plurals)\\b[^>]*?\\sname=\"([^\"]+)\"");
        Pattern itemTag = Pattern.compile("<item\\s+type=\"(\\w+)\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"(\\w+)\"");
        List<Path> all = new ArrayList<>();
        // Index 1 onward is RES_DIR and then each library, so the app's own resources count as
        // defined too.
        for (int i = 1; i < a.length; i++) {
            try (Stream<Path> files = Files.walk(Paths.get(a[i]))) {
                all.addAll(files.filter(Files::isRegularFile).collect(Collectors.toList()));
            }
        }
        {
            for (Path f : all) {
                // Strips the qualifier so drawable-hdpi and values-v21 file under their base type;
                // a file outside values defines type/stem, e.g. layout/main.xml gives layout/main.
                String dir = f.getParent().getFileName().toString().replaceFirst("-.*", "");
                String name = f.getFileName().toString();
                if (!dir.equals("values")) {
                    defined.add(dir + "/" + name.substring(0, name.indexOf('.')));
                    continue;
                }
                String text = Files.readString(f);
                Matcher m = valueTag.matcher(text);
                while (m.find()) defined.add(m.group(1).replaceFirst(".*-array", "array") + "/" + m.group(2).replace('.', '_'));
                m = itemTag.matcher(text);
                while (m.find()) defined.add(m.group(1) != null ? m.group(1) + "/" + m.group(2) : m.group(4) + "/" + m.group(3));
            }
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        String type = null;
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]{8});");
        // type is the nearest class header above, so each field is filed under its enclosing R
        // class; fields before any header are skipped.
        for (String line : Files.readAllLines(Paths.get(a[0]))) {
            Matcher c = cls.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher m = field.matcher(line);
            if (type == null || type.equals("styleable") || !m.find()) continue;
            String name = m.group(1), id = m.group(2).toLowerCase();
            // Ids skip the defined check, because pinned_ids.xml itself declares them.
            if (type.equals("id")) ids.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
            else if (!defined.contains(type + "/" + name)) continue;
            // Only RES_DIR's values directory is searched, so a library style keeps R's
            // underscored name.
            String resName = type.equals("style") ? findStyle(res, name) : name;
            pub.append("    <public type=\"").append(type).append("\" name=\"").append(resName)
               .append("\" id=\"").append(id).append("\"/>\n");
        }
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n"));
        Files.writeString(res.resolve("values/pinned_ids.xml"), ids.append("</resources>\n"));
    }

    /** R turns the dots of a style's name into underscores: find the name as written. */
    static String findStyle(Path res, String rName) throws Exception {
        try (Stream<Path> files = Files.walk(res.resolve("values"))) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The first style whose underscored name matches wins; name must be the tag's
                // first attribute.
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(f));
                while (m.find()) if (m.group(1).replace('.', '_').equals(rName)) return m.group(1);
            }
        }
        return rName;
    }
}
