/*
 * Copies native libraries stored as classpath resources beside this class into a new temporary
 * directory and loads them with System.load. A static initializer reads the os.name and os.arch
 * system properties once to pick an OS tag, a library extension, an architecture tag and whether
 * the main library is skipped. load() builds both resource names from these values. On Windows it
 * extracts and loads the main library and then the JNI bindings; on every other OS it handles only
 * the bindings.
 */
package com.garrafen.proscript.nativelib;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NativeLoader {
    private static final Logger LOGGER = Logger.getLogger(NativeLoader.class.getName());

    /**
     * Set only by the static block; the three strings form the shared name suffix, for example
     * "-windows-x64.dll".
     */
    private static String OS_NAME;
    private static String DYNLIB_EXT;
    private static String ARCHITECTURE;
    /**
     * False only on Windows; when true, load() extracts nothing but the bindings library.
     */
    private static boolean SKIP_NATIVE;

    static {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) {
            OS_NAME = "windows";
            DYNLIB_EXT = ".dll";
            SKIP_NATIVE = false;
        } else if (os.contains("mac")) {
            OS_NAME = "mac";
            DYNLIB_EXT = ".dylib";
            SKIP_NATIVE = true;
        } else if (os.contains("nux")) {
            OS_NAME = "linux";
            DYNLIB_EXT = ".so";
            SKIP_NATIVE = true;
        } else {
            OS_NAME = "unknown";
            DYNLIB_EXT = ".so";
            SKIP_NATIVE = true;
        }

        // The "arm" test runs first, so an arch such as "arm64" maps to "armhf" even though it
        // also contains "64".
        if (System.getProperty("os.arch").toLowerCase().contains("arm")) {
            ARCHITECTURE = "armhf";
        } else if (System.getProperty("os.arch").contains("64")) {
            ARCHITECTURE = "x64";
        } else {
            ARCHITECTURE = "x32";
        }
    }

    private static final String PROSCRIPT_NAME = "libscriptel-proscript";
    private static final String JNIBINDINGS_NAME = "libscriptel-proscript-jnibindings";

    public static void load() throws IOException {

        // On 64-bit Windows this gives "libscriptel-proscript-windows-x64.dll".
        String libName = PROSCRIPT_NAME + "-" + OS_NAME + "-" + ARCHITECTURE + DYNLIB_EXT;
        String jniName = JNIBINDINGS_NAME + "-" + OS_NAME + "-" + ARCHITECTURE + DYNLIB_EXT;


        // Created before the SKIP_NATIVE check so that both libraries, when extracted, share one
        // directory.
        File tempDir = createTemporaryDirectory();
        tempDir.deleteOnExit();

        if(!SKIP_NATIVE) {

            //First extract dynamic library from jar.
            InputStream lib = null;
            try {
                // A name without a leading slash resolves against this class's package, so the
                // libraries must sit in that package directory. A null result means the resource
                // is missing and becomes a FileNotFoundException.
                lib = NativeLoader.class.getResourceAsStream(libName);
                if (lib == null) throw new FileNotFoundException("Could not find file: " + libName);
                File libFile = new File(tempDir + System.getProperty("file.separator") + libName);
                OutputStream libOut = null;
                try {
                    byte[] buffer = new byte[2048];
                    int count;
                    libOut = new FileOutputStream(libFile);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((count = lib.read(buffer)) >= 0) {
                        libOut.write(buffer, 0, count);
                    }
                    libFile.deleteOnExit();
                } finally {
                    if (libOut != null) try {
                        libOut.close();
                    } catch (IOException e) {
                        LOGGER.log(Level.INFO, "Unable to close library output stream.", e);
                    }
                }
                // Runs after the inner finally has closed libOut, so the file is fully written
                // when it is loaded. It also runs before the bindings are extracted, so the main
                // library is already loaded when they load.
                System.load(libFile.getAbsolutePath());
            } finally {
                if (lib != null) try {
                    lib.close();
                } catch (IOException e) {
                    LOGGER.log(Level.INFO, "Unable to close input stream.", e);
                }
            }
        }
        //Extract proscript jni bindings.
        InputStream jni = null;
        try {
            jni = NativeLoader.class.getResourceAsStream(jniName);
            // A missing bindings resource fails load() on every OS, unlike the main library, which
            // is looked up only when SKIP_NATIVE is false.
            if(jni == null) throw new FileNotFoundException("Could not find file: " + jniName);
            File jniFile = new File(tempDir + System.getProperty("file.separator") + jniName);
            OutputStream jniOut = null;
            try {
                byte[] buffer = new byte[2048];
                int count;
                jniOut = new FileOutputStream(jniFile);
                while((count = jni.read(buffer))>=0){
                    jniOut.write(buffer, 0, count);
                }
                jniFile.deleteOnExit();
            } finally {
                if (jniOut != null) try {
                    jniOut.close();
                } catch (IOException e) {
                    LOGGER.log(Level.INFO, "Unable to close jni library output stream.", e);
                }
            }
            // As above, the output stream is closed before the file is loaded.
            System.load(jniFile.getAbsolutePath());
        } finally {
            if (jni != null) try {
                jni.close();
            } catch (IOException e) {
                LOGGER.log(Level.INFO, "Unable to close input stream.", e);
            }
        }

    }

    private static File createTemporaryDirectory() throws IOException {

        // createTempFile reserves a unique name, using the current time as the suffix.
        final File tmp =  File.createTempFile("proscriptjni", Long.toString(System.currentTimeMillis()));
        //Replace the temporary file with a directory of the same name.
        if(!tmp.delete()) throw new IOException("Couldn't create temporary file at: "+tmp.getAbsolutePath());
        if(!tmp.mkdir()) throw new IOException("Couldn't create temporary directory at: "+tmp.getAbsolutePath());
        return tmp;
    }


}
