/*
 * Robolectric uses this class in place of DexFile, so no real dex is read. Both constructors
 * ignore their argument, getName and close do no work, and entries() gives each instance the same
 * list of class names.
 */
package com.syrifen.template;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's dex file, which ARouter.init lists to find its route classes: the
 * entries are the class names on the test class path, Android's own jar left out.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * The list is built on the first entries() call and then shared by every instance and test in
     * the JVM.
     */
    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void __constructor__(File file) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path path = Paths.get(entry);
                // Robolectric's android-all jars are skipped, as are class-path entries that do
                // not exist.
                if (entry.contains("android-all") || !Files.exists(path)) {
                    continue;
                }
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        for (Path file : files.collect(Collectors.toList())) {
                            // Names are made relative to the directory root so that they read as
                            // package paths; the .class filter later drops the root and any
                            // subdirectories.
                            names.add(path.relativize(file).toString());
                        }
                    }
                } else {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        jar.stream().forEach(e -> names.add(e.getName()));
                    }
                }
            }
            // Strips the six-character .class suffix and turns separators into dots, so
            // com/x/Foo.class becomes com.x.Foo.
            classNames = names.stream().filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.'))
                    .collect(Collectors.toList());
        }
        return Collections.enumeration(classNames);
    }

    @Implementation
    protected String getName() {
        return "";
    }

    @Implementation
    protected void close() {
    }
}
