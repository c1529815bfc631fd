// Runs at generate-sources (gmavenplus). Maven knows nothing of Android, so this step:
// 1. unpacks every resolved AAR, puts its classes.jar on the class path in the AAR's place;
// 2. merges the libraries' application components into the manifest, as the Android build does, and links
//    src/main/res, that manifest and the libraries' res with Debian's aapt into target/resources.ap_
//    and the app's R (com.prirotec.android.R);
// 3. gives every other package that code reads R from (the libraries' and android.r.packages) an R whose
//    nested classes extend the app's, so all share one set of ids;
// 4. writes Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, "aar")
def genR = new File(target, "generated-sources/r")
def appPackage = "com.prirotec.android"
def manifest = new File(base, "src/main/AndroidManifest.xml")
def appR = new File(genR, appPackage.replace('.', '/') + "/R.java")

def unzip = { File zip, File out ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !(e.name == "classes.jar" || e.name == "R.txt" || e.name == "AndroidManifest.xml"
                    || e.name.startsWith("res/") || e.name.startsWith("libs/"))) return
            def f = new File(out, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// 1. AARs
def libraries = []
project.artifacts.each { a ->
    if (a.file == null || !a.file.name.endsWith(".aar")) return
    def out = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    def stamp = new File(out, ".from")
    if (!stamp.exists() || stamp.text != a.file.path) {
        out.deleteDir()
        unzip(a.file, out)
        stamp.text = a.file.path
    }
    def classes = new File(out, "classes.jar")
    if (!classes.exists()) {
        classes.parentFile.mkdirs()
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    def handler = new DefaultArtifactHandler(a.type)
    handler.addedToClasspath = true
    handler.extension = "jar"
    a.artifactHandler = handler
    a.file = classes
    def pkg = new File(out, "AndroidManifest.xml").text.find(/package="([^"]+)"/) { m, p -> p }
    libraries << [name: out.name, dir: out, pkg: pkg]
}

// 2. resources. aapt v1 reads none of aapt2's forms, so each library's res is copied and rewritten.
def rewrite = { File src, File dst ->
    def macros = [:]
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name.endsWith(".xml") && f.parentFile.name.startsWith("values")) {
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m, n, v -> macros[n] = v.trim() }
        }
    }
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        // Debian's framework is API 29: folders for API 30 and later name what it lacks, but for layouts (their
        // attributes it lacks are dropped below); Glance's layouts for API 31+ live only in layout-v31..v33
        if (!f.parentFile.name.startsWith("layout") && (f.parentFile.name =~ /-v(\d+)/).with { it.find() && it.group(1).toInteger() >= 30 }) return
        def out = new File(dst, src.toPath().relativize(f.toPath()).toString())
        out.parentFile.mkdirs()
        if (!f.name.endsWith(".xml")) { out.bytes = f.bytes; return }
        def t = f.text
        macros.each { n, v -> t = t.replace("@macro/" + n, v) }
        t = t.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, "")
        if (f.parentFile.name.startsWith("values")) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<id name="([^"]+)">([^<]*)<\/id>/, '<item type="id" name="$1">$2</item>')
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            t = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
            t = t.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
            t = t.replaceAll(/(?s)(<declare-styleable[^>]*>)(.*?)(<\/declare-styleable>)/) { all, open, body, close ->
                def seen = [] as Set
                open + body.replaceAll(/(?s)<attr name="([^"]+)"(?:[^>]*\/>|[^>]*>.*?<\/attr>)/) { a, n -> seen.add(n) ? a : "" } + close
            }
        } else {
            t = t.replaceAll(/"@id\/([^"]+)"/, '"@+id/$1"')
            // android:lStar (API 31) becomes the library's own lStar attribute, which androidx reads too
            if (t.contains("android:lStar=")) {
                t = t.replace("android:lStar=", "app:lStar=")
                if (!t.contains("xmlns:app=")) t = t.replaceFirst(/xmlns:android=/, 'xmlns:app="http://schemas.android.com/apk/res-auto" xmlns:android=')
            }
        }
        out.text = t
    }
}
def resDirs = []
libraries.each { lib ->
    def res = new File(lib.dir, "res")
    if (!res.directory) return
    def copy = new File(lib.dir, "res-aapt")
    if (copy.lastModified() < new File(base, "build/android.groovy").lastModified()) copy.deleteDir()
    if (!copy.directory) rewrite(res, copy)
    resDirs << copy
}

// The manifest aapt links and Robolectric reads: each library's providers, services, receivers, activities and
// meta-data join the app's, once per name.
def parse = { File f -> new groovy.xml.XmlParser(false, false).parseText(f.text.replace('${applicationId}', appPackage)) }
def untool = { Node n -> n.attributes().keySet().removeAll { it.toString().startsWith("tools:") }; n }
def merged = parse(manifest)
def application = merged.application[0]
def byName = application.children().collectEntries { [(it.attribute("android:name")): it] }
libraries.each { lib ->
    parse(new File(lib.dir, "AndroidManifest.xml")).application[0]?.children()?.each { Node n ->
        if (n.attribute("tools:node") == "remove") return
        def name = n.attribute("android:name")
        if (name?.startsWith(".")) n.attributes()["android:name"] = name = lib.pkg + name
        n.depthFirst().each { if (it instanceof Node) untool(it) }
        def have = byName[name]
        if (have == null) { application.append(n); byName[name] = n }
        else n.children().findAll { c -> !have.children().any { it.name() == c.name() && it.attribute("android:name") == c.attribute("android:name") } }.each { have.append(it) }
    }
}
def mergedManifest = new File(target, "AndroidManifest.xml")
mergedManifest.withWriter("UTF-8") { w -> new groovy.xml.XmlNodePrinter(new PrintWriter(w)).print(merged) }

def apk = new File(target, "resources.ap_")
def symbols = new File(target, "aapt")
def appRes = new File(base, "src/main/res")
def newest = [manifest.lastModified(), new File(base, "pom.xml").lastModified(), new File(base, "build/android.groovy").lastModified()]
if (appRes.directory) appRes.eachFileRecurse { newest << it.lastModified() }
def appAssets = new File(base, "src/main/assets")
if (appAssets.directory) appAssets.eachFileRecurse { newest << it.lastModified() }
if (!apk.exists() || apk.lastModified() < newest.max() || !appR.exists()) {
    def framework = project.properties["android.framework.res"]
    symbols.mkdirs()
    genR.mkdirs()
    def unknown = 0
    while (true) {
        def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", mergedManifest.path,
                   "-I", framework, "-J", genR.path, "-F", apk.path, "--output-text-symbols", symbols.path]
        if (appRes.directory) cmd += ["-S", appRes.path]
        if (appAssets.directory) cmd += ["-A", appAssets.path]
        resDirs.each { cmd += ["-S", it.path] }
        def p = cmd.execute()
        def err = new StringBuffer()
        p.consumeProcessErrorStream(err)
        p.inputStream.text
        if (p.waitFor() == 0) break
        // Debian's framework is API 29: attributes of later APIs are dropped from the library copies.
        def fixed = false
        (err =~ /(\S+\.xml):(\d+): error: No resource identifier found for attribute '(\w+)' in package 'android'/).each { m, file, line, attr ->
            def f = new File(file)
            if (f.path.startsWith(aarRoot.path)) {
                f.text = f.text.replaceAll(/\s*android:${attr}="[^"]*"/, "")
                fixed = true
            }
        }
        (err =~ /(\S+\.xml):(\d+): error: Error: No resource found that matches the given name: attr 'android:(\w+)'/).each { m, file, line, attr ->
            def f = new File(file)
            if (f.path.startsWith(aarRoot.path)) {
                f.text = f.text.replaceAll(/(?s)\s*<item name="android:${attr}"[^>]*>[^<]*<\/item>/, "")
                fixed = true
            }
        }
        (err =~ /In <declare-styleable> (\w+), unable to find attribute android:(\w+)/).each { m, styleable, attr ->
            aarRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
                if (f.path.contains("/res-aapt/values") && f.text.contains("android:${attr}\"")) {
                    f.text = f.text.replaceAll(/<attr name="android:${attr}"[^>]*\/>/, "")
                    fixed = true
                }
            }
        }
        if (!fixed || ++unknown > 50) {
            throw new RuntimeException("aapt failed:\n" + err)
        }
    }
    // the nested classes are left open so that other packages' R can extend them
    appR.text = appR.text.replace("public static final class ", "public static class ")
}

// 3. R for every other package, sharing the app's ids. A styleable index of an android: attribute that
// Debian's framework lacks (android:lStar) stands for the library's own attribute of that name.
def appSymbols = [:]
new File(symbols, "R.txt").eachLine { l -> def p = l.split(" "); appSymbols["${p[1]} ${p[2]}".toString()] = p[3] }
def types = (appR.text =~ /public static class (\w+) \{/).collect { it[1] }
def aliases = [:].withDefault { [] }
libraries.each { lib ->
    def txt = new File(lib.dir, "R.txt")
    if (!lib.pkg || !txt.exists()) return
    txt.eachLine { l ->
        def p = l.split(" ")
        if (p.length < 3 || p[1] != "styleable" || p[0] != "int" || appSymbols.containsKey("styleable " + p[2])) return
        def own = p[2].replace("_android_", "_")
        if (own != p[2] && appSymbols.containsKey("styleable " + own)) aliases[lib.pkg] << "public static final int ${p[2]} = ${own};"
    }
}
def packages = (libraries.collect { it.pkg } + project.properties["android.r.packages"].split(",").toList())
        .findAll { it && it != appPackage }.unique()
packages.each { pkg ->
    def f = new File(genR, pkg.replace('.', '/') + "/R.java")
    f.parentFile.mkdirs()
    f.text = "package ${pkg};\n\npublic final class R {\n" + types.collect { t ->
        def extra = t == "styleable" ? aliases[pkg].unique().join(" ") : ""
        "    public static class ${t} extends ${appPackage}.R.${t} {${extra}}\n"
    }.join() + "}\n"
}
project.addCompileSourceRoot(genR.path)

// 4. Robolectric reads these three keys
def config = new File(project.build.testOutputDirectory, "com/android/tools/test_config.properties")
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${mergedManifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=${appPackage}\n"
