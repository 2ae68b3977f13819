/*
 * Pad stand-in: NOT the pad maker's native library. That library and the pad itself cannot be
 * had, so this small JNI library takes their place for tests and tries. It implements every
 * native method of Device and DeviceManager from the Java side's own declarations, simulates the
 * attached pads in memory and reports what is sent to them. Settings (environment variables):
 *   PROSCRIPT_STUB_DEVICES  a folder; each regular file in it is one pad, its one line holding
 *                           "vid pid width height depth manufacturer model" (ids in hex).
 *                           Unset: one default pad. Set: a thread reports pads added or removed.
 *   PROSCRIPT_STUB_INPUT    a file of input events, one a line: the input class's simple name,
 *                           then its constructor arguments, separated by tabs.
 *   PROSCRIPT_STUB_SCREEN   a file; the pad's screen is written there as a binary PPM after each
 *                           command that changes the display.
 *   PROSCRIPT_STUB_TRACE    a file; one line is appended for each command sent to a pad.
 */
#include <jni.h>
#include "com_garrafen_proscript_Device.h"
#include "com_garrafen_proscript_DeviceManager.h"

#include <dirent.h>
#include <limits.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define PKG "com/garrafen/proscript/"
#define SLOTS 256
#define MAX_PADS 64
#define DEFAULT_PATH "/dev/signature-pad-stand-in"
#define RESOURCE_SPACE 1048576

/* Settings that a get returns as the matching set last wrote them. */
enum { S_OUTPUT, S_PERIPHERAL, S_GENERAL, S_PEN, S_TOUCH, S_FREQAMP, S_DISPLAY, S_CALIBRATION,
       S_CONFIGURATION, S_COUNT };

typedef struct {
    char path[PATH_MAX];
    int vid, pid, width, height, depth;
    char manufacturer[64], model[128];
} Info;

typedef struct {
    Info info;
    unsigned char *screen;                              /* RGB, width * height * 3 */
    jobject settings[S_COUNT];                          /* global refs */
    jobject regions[SLOTS], screens[SLOTS], resources[SLOTS];
    int regionIndex, screenIndex, resourceIndex, activeScreen, primaryRegion;
    int runMode, startupMode, powerState, lastError;
    char errorInfo[128], serial[64];
    int calibrating, calibrated, buttonDown, proscriptMode, easyscriptMode;
    unsigned char asic[256];
    unsigned char *ect;
    int ectLength;
    long inputOffset;
} Pad;

static Pad *pads[MAX_PADS];
static int padCount;
static pthread_mutex_t padLock = PTHREAD_MUTEX_INITIALIZER;

/* ---- helpers ---- */

static void throwGarrafen(JNIEnv *env, const char *message) {
    jclass c = (*env)->FindClass(env, PKG "GarrafenException");
    if (c) (*env)->ThrowNew(env, c, message);
}

/* Records the error in the pad's status, then throws. */
static void fail(JNIEnv *env, Pad *p, const char *message) {
    p->lastError = 1;
    snprintf(p->errorInfo, sizeof p->errorInfo, "%s", message);
    throwGarrafen(env, message);
}

static jobject make(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    if (!c) return NULL;
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", sig);
    if (!m) return NULL;
    va_list ap;
    va_start(ap, sig);
    jobject o = (*env)->NewObjectV(env, c, m, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jmethodID method(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

static jint callInt(JNIEnv *env, jobject o, const char *name) {
    jmethodID m = method(env, o, name, "()I");
    return m ? (*env)->CallIntMethod(env, o, m) : 0;
}

static jboolean callBool(JNIEnv *env, jobject o, const char *name) {
    jmethodID m = method(env, o, name, "()Z");
    return m ? (*env)->CallBooleanMethod(env, o, m) : JNI_FALSE;
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return f;
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *data, int length) {
    jbyteArray a = (*env)->NewByteArray(env, length);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, length, (const jbyte *) data);
    return a;
}

static jintArray ints(JNIEnv *env, int length) {
    return (*env)->NewIntArray(env, length);
}

static unsigned hash(const char *s) {
    unsigned h = 2166136261u;
    while (*s) h = (h ^ (unsigned char) *s++) * 16777619u;
    return h;
}

/* An object's toString on one line; the caller frees it. */
static char *text(JNIEnv *env, jobject o) {
    jmethodID m = method(env, o, "toString", "()Ljava/lang/String;");
    jstring s = m ? (*env)->CallObjectMethod(env, o, m) : NULL;
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *out = malloc(u ? strlen(u) + 1 : 5), *w = out;
    int space = 1;
    for (const char *r = u ? u : "null"; *r; r++) {
        int blank = *r == '\n' || *r == '\r' || *r == ' ';
        if (!blank || !space) *w++ = blank ? ' ' : *r;
        space = blank;
    }
    while (w > out && w[-1] == ' ') w--;
    *w = 0;
    if (u) (*env)->ReleaseStringUTFChars(env, s, u);
    return out;
}

/* Appends "name args object" to the trace file, if one is set. */
static void trace(JNIEnv *env, const char *name, jobject obj, const char *fmt, ...) {
    const char *file = getenv("PROSCRIPT_STUB_TRACE");
    FILE *f = file ? fopen(file, "a") : NULL;
    if (!f) return;
    fputs(name, f);
    if (fmt) {
        va_list ap;
        va_start(ap, fmt);
        fputc(' ', f);
        vfprintf(f, fmt, ap);
        va_end(ap);
    }
    if (obj) {
        char *t = text(env, obj);
        fprintf(f, " %s", t);
        free(t);
    }
    fputc('\n', f);
    fclose(f);
}

/* The number of filled slots in a table. */
static int count(jobject *table, int length) {
    int n = 0;
    for (int i = 0; i < length; i++) n += table[i] != NULL;
    return n;
}

static void keep(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

/* ---- the attached pads ---- */

static int readInfo(const char *path, Info *in) {
    const char *folder = getenv("PROSCRIPT_STUB_DEVICES");
    memset(in, 0, sizeof *in);
    snprintf(in->path, sizeof in->path, "%s", path);
    if (!folder) {
        if (strcmp(path, DEFAULT_PATH) != 0) return 0;
        in->vid = 0xF055;
        in->pid = 0x0001;
        in->width = 320;
        in->height = 240;
        in->depth = 24;
        strcpy(in->manufacturer, "StandIn");
        strcpy(in->model, "Signature Pad");
        return 1;
    }
    struct stat st;
    FILE *f = stat(path, &st) == 0 && S_ISREG(st.st_mode) ? fopen(path, "r") : NULL;
    if (!f) return 0;
    int n = fscanf(f, "%x %x %d %d %d %63s %127[^\r\n]", &in->vid, &in->pid, &in->width,
            &in->height, &in->depth, in->manufacturer, in->model);
    fclose(f);
    return n == 7 && in->width > 0 && in->height > 0
            && (in->depth == 1 || in->depth == 4 || in->depth == 24);
}

static int byPath(const void *a, const void *b) {
    return strcmp(((const Info *) a)->path, ((const Info *) b)->path);
}

/* Lists the pads present now, sorted by path; files that describe no pad are passed over. */
static int listPads(Info *out, int max) {
    const char *folder = getenv("PROSCRIPT_STUB_DEVICES");
    if (!folder) return readInfo(DEFAULT_PATH, out);
    DIR *d = opendir(folder);
    if (!d) return 0;
    int n = 0;
    char path[PATH_MAX];
    for (struct dirent *e; n < max && (e = readdir(d));) {
        snprintf(path, sizeof path, "%s/%s", folder, e->d_name);
        if (e->d_name[0] != '.' && readInfo(path, &out[n])) n++;
    }
    closedir(d);
    qsort(out, n, sizeof *out, byPath);
    return n;
}

static Pad *pad(JNIEnv *env, jobject self) {
    Pad *p = (Pad *) (intptr_t) (*env)->GetLongField(env, self, field(env, self, "ptr", "J"));
    if (!p) throwGarrafen(env, "The device is not open.");
    return p;
}

static void writeScreen(Pad *p) {
    const char *file = getenv("PROSCRIPT_STUB_SCREEN");
    FILE *f = file ? fopen(file, "wb") : NULL;
    if (!f) return;
    fprintf(f, "P6\n%d %d\n255\n", p->info.width, p->info.height);
    fwrite(p->screen, 3, (size_t) p->info.width * p->info.height, f);
    fclose(f);
}

static void fill(Pad *p, int x, int y, int w, int h, unsigned char value) {
    for (int j = y < 0 ? 0 : y; j < y + h && j < p->info.height; j++)
        for (int i = x < 0 ? 0 : x; i < x + w && i < p->info.width; i++)
            memset(p->screen + ((size_t) j * p->info.width + i) * 3, value, 3);
}

/* ---- DeviceManager ---- */

static JavaVM *vm;
static jclass managerClass;
static jmethodID pushNotification;
static pthread_t watcher;
static volatile int watching;

static void notifyPads(JNIEnv *env, Info *from, int n, Info *against, int m, int type) {
    for (int i = 0; i < n; i++) {
        int found = 0;
        for (int j = 0; j < m && !found; j++) found = strcmp(from[i].path, against[j].path) == 0;
        if (found) continue;
        jstring path = (*env)->NewStringUTF(env, from[i].path);
        (*env)->CallStaticVoidMethod(env, managerClass, pushNotification, type, path);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
        (*env)->DeleteLocalRef(env, path);
    }
}

static void *watch(void *unused) {
    static Info before[MAX_PADS], now[MAX_PADS];
    JNIEnv *env;
    (void) unused;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    int n = listPads(before, MAX_PADS);
    while (watching) {
        usleep(200000);
        int m = listPads(now, MAX_PADS);
        notifyPads(env, before, n, now, m, com_garrafen_proscript_DeviceManager_DEVICE_REMOVED);
        notifyPads(env, now, m, before, n, com_garrafen_proscript_DeviceManager_DEVICE_ADDED);
        memcpy(before, now, sizeof now);
        n = m;
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_garrafen_proscript_DeviceManager_init(JNIEnv *env, jclass cls) {
    if (!getenv("PROSCRIPT_STUB_DEVICES") || watching) return;
    (*env)->GetJavaVM(env, &vm);
    managerClass = (*env)->NewGlobalRef(env, cls);
    pushNotification = (*env)->GetStaticMethodID(env, cls, "pushDeviceNotification", "(ILjava/lang/String;)V");
    watching = 1;
    if (pthread_create(&watcher, NULL, watch, NULL) != 0) watching = 0;
}

JNIEXPORT void JNICALL Java_com_garrafen_proscript_DeviceManager_destroy(JNIEnv *env, jclass cls) {
    (void) env;
    (void) cls;
    if (!watching) return;
    watching = 0;
    pthread_join(watcher, NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_garrafen_proscript_DeviceManager_getAttachedDevices(JNIEnv *env, jclass cls) {
    static Info found[MAX_PADS];
    (void) cls;
    pthread_mutex_lock(&padLock);
    int n = listPads(found, MAX_PADS);
    jclass deviceClass = (*env)->FindClass(env, PKG "Device");
    jobjectArray out = deviceClass ? (*env)->NewObjectArray(env, n, deviceClass, NULL) : NULL;
    for (int i = 0; out && i < n; i++) {
        jstring path = (*env)->NewStringUTF(env, found[i].path);
        jstring model = (*env)->NewStringUTF(env, found[i].model);
        jstring maker = (*env)->NewStringUTF(env, found[i].manufacturer);
        jobject d = make(env, PKG "Device", "(Ljava/lang/String;IILjava/lang/String;Ljava/lang/String;)V",
                path, found[i].pid, found[i].vid, model, maker);
        (*env)->SetObjectArrayElement(env, out, i, d);
        (*env)->DeleteLocalRef(env, d);
        (*env)->DeleteLocalRef(env, path);
        (*env)->DeleteLocalRef(env, model);
        (*env)->DeleteLocalRef(env, maker);
    }
    pthread_mutex_unlock(&padLock);
    return out;
}

#define LIBRARY_MAJOR 1
#define LIBRARY_MINOR 0
#define LIBRARY_RELEASE 3

JNIEXPORT jstring JNICALL Java_com_garrafen_proscript_DeviceManager_getLibraryVersion(JNIEnv *env, jclass cls) {
    char v[32];
    (void) cls;
    snprintf(v, sizeof v, "%d.%d.%d", LIBRARY_MAJOR, LIBRARY_MINOR, LIBRARY_RELEASE);
    return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jint JNICALL Java_com_garrafen_proscript_DeviceManager_getLibraryVersionMajor(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    return LIBRARY_MAJOR;
}

JNIEXPORT jint JNICALL Java_com_garrafen_proscript_DeviceManager_getLibraryVersionMinor(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    return LIBRARY_MINOR;
}

JNIEXPORT jint JNICALL Java_com_garrafen_proscript_DeviceManager_getLibraryVersionRelease(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    return LIBRARY_RELEASE;
}

JNIEXPORT jstring JNICALL Java_com_garrafen_proscript_DeviceManager_getLibraryBuildDateString(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, "2026-12-17 12:00:00+0000");
}

/* ---- Device: open and identify ---- */

#define DEVICE(ret, name) JNIEXPORT ret JNICALL Java_com_garrafen_proscript_Device_##name
/* Opens the body of a Device method: the pad, or a throw and the given value. */
#define PAD(value) Pad *p = pad(env, self); if (!p) return value

DEVICE(void, open)(JNIEnv *env, jobject self) {
    jstring path = (*env)->GetObjectField(env, self, field(env, self, "path", "Ljava/lang/String;"));
    const char *u = (*env)->GetStringUTFChars(env, path, NULL);
    Info in;
    int present = readInfo(u, &in);
    (*env)->ReleaseStringUTFChars(env, path, u);
    if (!present) {
        throwGarrafen(env, "The device is not attached.");
        return;
    }
    pthread_mutex_lock(&padLock);
    Pad *p = NULL;
    for (int i = 0; i < padCount && !p; i++)
        if (strcmp(pads[i]->info.path, in.path) == 0) p = pads[i];
    if (!p && padCount < MAX_PADS) {
        p = pads[padCount++] = calloc(1, sizeof(Pad));
        snprintf(p->serial, sizeof p->serial, "SN%08X", hash(in.path));
        p->calibrated = 1;
    }
    if (p && (!p->screen || p->info.width != in.width || p->info.height != in.height)) {
        free(p->screen);
        p->screen = malloc((size_t) in.width * in.height * 3);
        memset(p->screen, 0xFF, (size_t) in.width * in.height * 3);
    }
    pthread_mutex_unlock(&padLock);
    if (!p) {
        throwGarrafen(env, "Too many devices.");
        return;
    }
    p->info = in;
    p->inputOffset = 0;
    (*env)->CallVoidMethod(env, self, method(env, self, "setPtr", "(J)V"), (jlong) (intptr_t) p);
}

DEVICE(void, close)(JNIEnv *env, jobject self) {
    PAD();
    (*env)->CallVoidMethod(env, self, method(env, self, "setPtr", "(J)V"), (jlong) 0);
}

DEVICE(jboolean, isOpen)(JNIEnv *env, jobject self) {
    return (*env)->GetLongField(env, self, field(env, self, "ptr", "J")) != 0;
}

DEVICE(jbyteArray, getUuid)(JNIEnv *env, jobject self) {
    PAD(NULL);
    unsigned char uuid[16];
    unsigned h = hash(p->info.path);
    for (int i = 0; i < 16; i++) {
        uuid[i] = (unsigned char) (h >> (8 * (i % 4)));
        if (i % 4 == 3) h = h * 16777619u + 1;
    }
    return bytes(env, uuid, 16);
}

DEVICE(jstring, getSerialNumber)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return (*env)->NewStringUTF(env, p->serial);
}

DEVICE(void, setSerialNumber)(JNIEnv *env, jobject self, jstring serial) {
    PAD();
    const char *u = (*env)->GetStringUTFChars(env, serial, NULL);
    snprintf(p->serial, sizeof p->serial, "%s", u);
    (*env)->ReleaseStringUTFChars(env, serial, u);
    trace(env, "setSerialNumber", NULL, "%s", p->serial);
}

DEVICE(jstring, getDriverName)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return (*env)->NewStringUTF(env, "signature-pad-stand-in");
}

DEVICE(jobject, getVersionInfo)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "Version", "(IIIIIII)V", 0x01, 0x00, 0x02, 0x02, 0x03, 0x15, 0x10);
}

DEVICE(jobject, getDeviceStatus)(JNIEnv *env, jobject self) {
    PAD(NULL);
    jstring info = (*env)->NewStringUTF(env, p->errorInfo);
    return make(env, PKG "DeviceStatus", "(ZZZZZZZZZZIIILjava/lang/String;)V", JNI_FALSE,
            !p->calibrating, p->calibrating, !p->calibrated, JNI_FALSE, JNI_FALSE, JNI_FALSE,
            JNI_FALSE, JNI_FALSE, JNI_FALSE, 0, 0, p->lastError, info);
}

DEVICE(void, clearLastError)(JNIEnv *env, jobject self) {
    PAD();
    p->lastError = 0;
    p->errorInfo[0] = 0;
    trace(env, "clearLastError", NULL, NULL);
}

DEVICE(jint, getPowerState)(JNIEnv *env, jobject self) {
    PAD(0);
    return p->powerState;
}

DEVICE(void, setPowerState)(JNIEnv *env, jobject self, jint state) {
    PAD();
    p->powerState = state;
    trace(env, "setPowerState", NULL, "%d", state);
}

/* ---- Device: settings ---- */

static jobject defaultSetting(JNIEnv *env, int slot) {
    static const unsigned char calibration[16] = { 0x10, 0x00, 0x10, 0x00, 0xF0, 0x0F, 0xF0, 0x0F };
    static const unsigned char configuration[32] = { 0x01, 0x02, 0x00, 0x01 };
    switch (slot) {
    case S_OUTPUT:
        return make(env, PKG "OutputConfiguration", "(JIIIZZ)V", (jlong) 0x101, 0, 2, 100, JNI_FALSE, JNI_FALSE);
    case S_PERIPHERAL:
        return make(env, PKG "PeripheralConfiguration", "(IZZ)V", 1, JNI_FALSE, JNI_FALSE);
    case S_GENERAL:
        return make(env, PKG "GeneralParameters", "(ZZZZIIIIIIII)V", JNI_TRUE, JNI_FALSE, JNI_TRUE,
                JNI_FALSE, 0, 0, 0, 0, 0, 0, 4, 60);
    case S_PEN:
        return make(env, PKG "PenParameters", "(IIIIIIIIIIZIZIZII)V", 10, 20, 20, 4, 4, 8, 2, 2, 2, 2,
                JNI_TRUE, 0, JNI_TRUE, 0, JNI_FALSE, 0, 200);
    case S_TOUCH:
        return make(env, PKG "TouchParameters", "(IISSIIIIZIISIS)V", 4, 4, (jshort) 10, (jshort) 5, 3,
                50, 80, 8, JNI_TRUE, 0, 1000, (jshort) 0, 1000, (jshort) 0);
    case S_FREQAMP:
        return make(env, PKG "FrequencyAmplitude", "(III)V", 100, 50, 50);
    case S_DISPLAY:
        return make(env, PKG "DisplaySettings", "(II)V", 100, 50);
    case S_CALIBRATION:
        return make(env, PKG "CalibrationData", "([B)V", bytes(env, calibration, sizeof calibration));
    default:
        return make(env, PKG "Configuration", "([B)V", bytes(env, configuration, sizeof configuration));
    }
}

static jobject getSetting(JNIEnv *env, jobject self, int slot) {
    PAD(NULL);
    return p->settings[slot] ? (*env)->NewLocalRef(env, p->settings[slot]) : defaultSetting(env, slot);
}

static Pad *setSetting(JNIEnv *env, jobject self, int slot, jobject value, const char *name) {
    PAD(NULL);
    keep(env, &p->settings[slot], value);
    trace(env, name, value, NULL);
    return p;
}

#define SETTING(Name, slot) \
    DEVICE(jobject, get##Name)(JNIEnv *env, jobject self) { return getSetting(env, self, slot); } \
    DEVICE(void, set##Name)(JNIEnv *env, jobject self, jobject v) { setSetting(env, self, slot, v, "set" #Name); }

SETTING(OutputConfiguration, S_OUTPUT)
SETTING(PeripheralConfiguration, S_PERIPHERAL)
SETTING(GeneralParameters, S_GENERAL)
SETTING(PenParameters, S_PEN)
SETTING(TouchParameters, S_TOUCH)
SETTING(FrequencyAmplitude, S_FREQAMP)
SETTING(DisplaySettings, S_DISPLAY)

DEVICE(jobject, getConfiguration)(JNIEnv *env, jobject self) {
    return getSetting(env, self, S_CONFIGURATION);
}

DEVICE(void, setDeviceConfiguration)(JNIEnv *env, jobject self, jobject v) {
    setSetting(env, self, S_CONFIGURATION, v, "setDeviceConfiguration");
}

DEVICE(jobject, getCapabilities)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "Capabilities", "(ZZZZ)V", JNI_TRUE, JNI_TRUE, JNI_TRUE, JNI_TRUE);
}

DEVICE(jobject, getOperatingModes)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "OperatingModes", "(IIIII)V", 7, 0, 1, 2, 2);
}

DEVICE(jobject, getCoordinateRange)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "CoordinateRange", "(IIII)V", 0, 4095, 0, 4095);
}

DEVICE(jint, getContactCountMaximum)(JNIEnv *env, jobject self) {
    PAD(0);
    return 1;
}

DEVICE(jboolean, isButtonDown)(JNIEnv *env, jobject self) {
    PAD(JNI_FALSE);
    return p->buttonDown;
}

static int validRunMode(jint mode) {
    static const int modes[] = { 0x00, 0x01, 0x02, 0x04, 0x08, 0x0A, 0x10, 0x12, 0x14 };
    for (size_t i = 0; i < sizeof modes / sizeof *modes; i++)
        if (modes[i] == mode) return 1;
    return 0;
}

DEVICE(void, setRunMode)(JNIEnv *env, jobject self, jint mode) {
    PAD();
    if (!validRunMode(mode)) {
        fail(env, p, "Unknown run mode.");
        return;
    }
    p->runMode = mode;
    trace(env, "setRunMode", NULL, "%d", mode);
}

DEVICE(void, setStartupMode)(JNIEnv *env, jobject self, jint mode) {
    PAD();
    if (!validRunMode(mode)) {
        fail(env, p, "Unknown startup mode.");
        return;
    }
    p->startupMode = mode;
    trace(env, "setStartupMode", NULL, "%d", mode);
}

DEVICE(void, setProscriptMode)(JNIEnv *env, jobject self, jboolean status) {
    PAD();
    p->proscriptMode = status;
    trace(env, "setProscriptMode", NULL, "%s", status ? "true" : "false");
}

DEVICE(void, setEasyscriptMode)(JNIEnv *env, jobject self, jboolean status) {
    PAD();
    p->easyscriptMode = status;
    trace(env, "setEasyscriptMode", NULL, "%s", status ? "true" : "false");
}

DEVICE(jbyteArray, getAsicRegister)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return bytes(env, p->asic, sizeof p->asic);
}

DEVICE(void, setAsicRegister)(JNIEnv *env, jobject self, jbyte reg, jbyte mask) {
    PAD();
    p->asic[(unsigned char) reg] |= (unsigned char) mask;
    trace(env, "setAsicRegister", NULL, "%d %d", (unsigned char) reg, (unsigned char) mask);
}

DEVICE(void, asicReset)(JNIEnv *env, jobject self, jboolean hard) {
    PAD();
    memset(p->asic, 0, sizeof p->asic);
    trace(env, "asicReset", NULL, "%s", hard ? "true" : "false");
}

/* A valid 64-byte table: marker, a 4000 by 4000 range, 14 samples and the checksum. */
static void defaultErrorCorrectionTable(Pad *p) {
    unsigned char sum = 0;
    p->ectLength = 64;
    p->ect = calloc(64, 1);
    p->ect[0] = 0xFE;
    p->ect[3] = p->ect[7] = 0x0F;
    p->ect[4] = p->ect[8] = 0xA0;
    for (int i = 19; i < 61; i++) p->ect[i] = (unsigned char) (i * 5);
    for (int i = 0; i < 63; i++) sum += p->ect[i];
    p->ect[63] = (unsigned char) (0xA5 - sum);
}

DEVICE(jbyteArray, getErrorCorrectionTable)(JNIEnv *env, jobject self) {
    PAD(NULL);
    if (!p->ect) defaultErrorCorrectionTable(p);
    return bytes(env, p->ect, p->ectLength);
}

DEVICE(void, setErrorCorrectionTable)(JNIEnv *env, jobject self, jbyteArray table) {
    PAD();
    int n = (*env)->GetArrayLength(env, table);
    free(p->ect);
    p->ect = malloc(n ? n : 1);
    p->ectLength = n;
    (*env)->GetByteArrayRegion(env, table, 0, n, (jbyte *) p->ect);
    trace(env, "setErrorCorrectionTable", NULL, "%d bytes", n);
}

/* ---- Device: calibration ---- */

DEVICE(jobject, getCalibrationData)(JNIEnv *env, jobject self) {
    return getSetting(env, self, S_CALIBRATION);
}

DEVICE(void, setCalibrationData)(JNIEnv *env, jobject self, jobject data) {
    Pad *p = setSetting(env, self, S_CALIBRATION, data, "setCalibrationData");
    if (p) {
        p->calibrating = 0;
        p->calibrated = 1;
    }
}

DEVICE(jobject, getCalibrationState)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "CalibrationState", "(ZZ)V", p->calibrating, p->calibrated);
}

DEVICE(void, calibrate)(JNIEnv *env, jobject self) {
    PAD();
    p->calibrating = 1;
    p->calibrated = 0;
    trace(env, "calibrate", NULL, NULL);
}

DEVICE(void, cancelCalibration)(JNIEnv *env, jobject self) {
    PAD();
    p->calibrating = 0;
    trace(env, "cancelCalibration", NULL, NULL);
}

/* ---- Device: display ---- */

DEVICE(jobject, getDisplayInfo)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "Display", "(IIIIIII)V", p->info.width, p->info.height, p->info.depth,
            p->info.width / 8, p->info.height / 16, count(p->regions, SLOTS), 32);
}

DEVICE(void, writeDisplayChunk)(JNIEnv *env, jobject self, jobject chunk) {
    PAD();
    int x = (*env)->GetIntField(env, chunk, field(env, chunk, "x", "I"));
    int y = (*env)->GetIntField(env, chunk, field(env, chunk, "y", "I"));
    int w = (*env)->GetIntField(env, chunk, field(env, chunk, "width", "I"));
    int h = (*env)->GetIntField(env, chunk, field(env, chunk, "height", "I"));
    int bpp = (*env)->GetByteField(env, chunk, field(env, chunk, "bitsPerPixel", "B"));
    jbyteArray raster = (*env)->GetObjectField(env, chunk, field(env, chunk, "raster", "[B"));
    trace(env, "writeDisplayChunk", NULL, "%d %d %d %d %d", x, y, w, h, bpp);
    if (bpp != 1 && bpp != 4 && bpp != 24) {
        fail(env, p, "Unsupported bits per pixel.");
        return;
    }
    if (x < 0 || y < 0 || w < 0 || h < 0 || x + w > p->info.width || y + h > p->info.height) {
        fail(env, p, "Display chunk off screen.");
        return;
    }
    long length = raster ? (*env)->GetArrayLength(env, raster) : 0;
    if (length * 8 < (long) w * h * bpp) {
        fail(env, p, "Display chunk raster too short.");
        return;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, raster, NULL);
    const unsigned char *r = (const unsigned char *) data;
    for (long k = 0; k < (long) w * h; k++) {
        unsigned char *px = p->screen + ((size_t) (y + k % h) * p->info.width + x + k / h) * 3;
        if (bpp == 24) {
            memcpy(px, r + k * 3, 3);
        } else if (bpp == 4) {
            memset(px, ((r[k / 2] >> (k % 2 ? 4 : 0)) & 0x0F) * 0x10, 3);
        } else {
            memset(px, (r[k / 8] >> (7 - k % 8)) & 1 ? 0x00 : 0xFF, 3);
        }
    }
    (*env)->ReleaseByteArrayElements(env, raster, data, JNI_ABORT);
    writeScreen(p);
}

DEVICE(void, clearScreen)(JNIEnv *env, jobject self) {
    PAD();
    fill(p, 0, 0, p->info.width, p->info.height, 0xFF);
    trace(env, "clearScreen", NULL, NULL);
    writeScreen(p);
}

DEVICE(jint, getTextWidth)(JNIEnv *env, jobject self, jstring message) {
    PAD(0);
    return 8 * (*env)->GetStringUTFLength(env, message);
}

DEVICE(jint, getTextHeight)(JNIEnv *env, jobject self, jstring message) {
    PAD(0);
    (void) message;
    return 16;
}

DEVICE(void, drawText)(JNIEnv *env, jobject self, jstring message, jint x, jint y, jint align, jboolean invert) {
    PAD();
    int w = 8 * (*env)->GetStringUTFLength(env, message);
    int left = align == com_garrafen_proscript_Device_TEXTALIGN_RIGHT ? x - w
            : align == com_garrafen_proscript_Device_TEXTALIGN_CENTER ? x - w / 2 : x;
    const char *u = (*env)->GetStringUTFChars(env, message, NULL);
    trace(env, "drawText", NULL, "%d %d %d %s %s", x, y, align, invert ? "true" : "false", u);
    (*env)->ReleaseStringUTFChars(env, message, u);
    fill(p, left, y, w, 16, invert ? 0xFF : 0x00);
    writeScreen(p);
}

/* ---- Device: regions, screens and resources, kept by number ---- */

static int slot(JNIEnv *env, Pad *p, jint index) {
    if (index >= 0 && index < SLOTS) return 1;
    fail(env, p, "Index out of range.");
    return 0;
}

static jobjectArray stored(JNIEnv *env, jobject *table, int length, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    jobjectArray out = c ? (*env)->NewObjectArray(env, count(table, length), c, NULL) : NULL;
    for (int i = 0, j = 0; out && i < length; i++)
        if (table[i]) (*env)->SetObjectArrayElement(env, out, j++, table[i]);
    return out;
}

/* Both region kinds take the number, the flags, the frame x1, x2, y1, y2 and the ARGB colors first. */
#define REGION_HEAD "IZZZZZZZIIIIIBBBBBBBB"
#define REGION_ARGS(number, inUse, x1, x2, y1, y2) number, JNI_TRUE, JNI_TRUE, JNI_TRUE, inUse, \
    JNI_FALSE, JNI_TRUE, JNI_FALSE, 0, x1, x2, y1, y2, -1, 0, 0, 0, -1, -1, -1, -1

static void storeDefaultRegions(JNIEnv *env, Pad *p, jobject *table) {
    int w = p->info.width, h = p->info.height;
    jstring caption = (*env)->NewStringUTF(env, "OK");
    jobject ink = make(env, PKG "RegionContainer", "(" REGION_HEAD "ZIII)V",
            REGION_ARGS(0, JNI_TRUE, 0, w - 1, 0, h - 41), JNI_TRUE, 2, 0, 0);
    jobject ok = make(env, PKG "RegionButton", "(" REGION_HEAD "IZZZZZILjava/lang/String;II)V",
            REGION_ARGS(1, JNI_TRUE, w - 81, w - 1, h - 40, h - 1), 2, JNI_TRUE, JNI_TRUE, JNI_TRUE,
            JNI_TRUE, JNI_FALSE, 0, caption, 0, 0);
    keep(env, &table[0], ink);
    keep(env, &table[1], ok);
}

DEVICE(jobjectArray, getRegions)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return stored(env, p->regions, SLOTS, PKG "Region");
}

DEVICE(jobjectArray, getDeviceRegions)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return stored(env, p->regions, SLOTS, PKG "Region");
}

DEVICE(jobjectArray, getDefaultRegions)(JNIEnv *env, jobject self) {
    PAD(NULL);
    jobject defaults[2] = { NULL, NULL };
    storeDefaultRegions(env, p, defaults);
    jobjectArray out = stored(env, defaults, 2, PKG "Region");
    keep(env, &defaults[0], NULL);
    keep(env, &defaults[1], NULL);
    return out;
}

DEVICE(void, restoreDefaultRegions)(JNIEnv *env, jobject self) {
    PAD();
    for (int i = 0; i < SLOTS; i++) keep(env, &p->regions[i], NULL);
    storeDefaultRegions(env, p, p->regions);
    trace(env, "restoreDefaultRegions", NULL, NULL);
}

DEVICE(jint, getRegionIndex)(JNIEnv *env, jobject self) {
    PAD(0);
    return p->regionIndex;
}

DEVICE(void, setRegionIndex)(JNIEnv *env, jobject self, jint index) {
    PAD();
    if (slot(env, p, index)) p->regionIndex = index;
}

DEVICE(jobject, getDeviceRegion)(JNIEnv *env, jobject self) {
    PAD(NULL);
    if (p->regions[p->regionIndex]) return (*env)->NewLocalRef(env, p->regions[p->regionIndex]);
    return make(env, PKG "RegionNull", "(" REGION_HEAD ")V", REGION_ARGS(p->regionIndex, JNI_FALSE, 0, 0, 0, 0));
}

static void storeRegion(JNIEnv *env, Pad *p, jint number, jobject region, const char *name) {
    if (!slot(env, p, number)) return;
    keep(env, &p->regions[number], region);
    trace(env, name, region, NULL);
}

DEVICE(void, setDeviceRegion)(JNIEnv *env, jobject self, jobject region) {
    PAD();
    storeRegion(env, p, p->regionIndex, region, "setDeviceRegion");
}

DEVICE(void, setRegion)(JNIEnv *env, jobject self, jobject region) {
    PAD();
    storeRegion(env, p, callInt(env, region, "getNumber"), region, "setRegion");
}

DEVICE(void, updateRegion)(JNIEnv *env, jobject self, jobject region) {
    PAD();
    storeRegion(env, p, callInt(env, region, "getNumber"), region, "updateRegion");
}

DEVICE(void, deleteDeviceRegion)(JNIEnv *env, jobject self, jint index) {
    PAD();
    storeRegion(env, p, index, NULL, "deleteDeviceRegion");
}

DEVICE(void, deleteRegion)(JNIEnv *env, jobject self, jint index) {
    PAD();
    storeRegion(env, p, index, NULL, "deleteRegion");
}

DEVICE(void, setPrimaryRegion)(JNIEnv *env, jobject self, jint number) {
    PAD();
    p->primaryRegion = number;
    trace(env, "setPrimaryRegion", NULL, "%d", number);
}

DEVICE(void, saveRegions)(JNIEnv *env, jobject self, jboolean resetWorkspace) {
    PAD();
    trace(env, "saveRegions", NULL, "%s", resetWorkspace ? "true" : "false");
}

DEVICE(void, saveScreensRegions)(JNIEnv *env, jobject self, jint number) {
    PAD();
    trace(env, "saveScreensRegions", NULL, "%d", number);
}

DEVICE(jint, getScreenIndex)(JNIEnv *env, jobject self) {
    PAD(0);
    return p->screenIndex;
}

DEVICE(void, setScreenIndex)(JNIEnv *env, jobject self, jint index) {
    PAD();
    if (slot(env, p, index)) p->screenIndex = index;
}

DEVICE(jobject, getScreen)(JNIEnv *env, jobject self) {
    PAD(NULL);
    if (p->screens[p->screenIndex]) return (*env)->NewLocalRef(env, p->screens[p->screenIndex]);
    return make(env, PKG "Screen", "(IZ[III[I[I)V", p->screenIndex, JNI_FALSE, ints(env, 14), 0,
            255 /* Screen.DO_NOTHING_ON_NEXT */, ints(env, 0), ints(env, 0));
}

DEVICE(void, setScreen)(JNIEnv *env, jobject self, jobject screen) {
    PAD();
    keep(env, &p->screens[p->screenIndex], screen);
    trace(env, "setScreen", screen, NULL);
}

DEVICE(void, deleteScreen)(JNIEnv *env, jobject self, jint index) {
    PAD();
    if (!slot(env, p, index)) return;
    keep(env, &p->screens[index], NULL);
    trace(env, "deleteScreen", NULL, "%d", index);
}

DEVICE(void, modifyScreen)(JNIEnv *env, jobject self, jobject action) {
    PAD();
    int index = callInt(env, action, "getScreenIndex");
    jobject screen = slot(env, p, index) ? p->screens[index] : NULL;
    if ((*env)->ExceptionCheck(env)) return;
    if (!screen) {
        fail(env, p, "No such screen.");
        return;
    }
    int region = callInt(env, action, "getRegionIndex");
    if (callBool(env, action, "isAddRegion")) {
        (*env)->CallVoidMethod(env, screen, method(env, screen, "addRegion", "(II)V"), region,
                callInt(env, action, "getRegionScreenNext"));
    }
    if (callBool(env, action, "isRemoveRegion")) {
        jobject map = (*env)->CallObjectMethod(env, screen, method(env, screen, "getRegionMap", "()Ljava/util/Map;"));
        jobject key = make(env, "java/lang/Integer", "(I)V", region);
        (*env)->CallObjectMethod(env, map, method(env, map, "remove", "(Ljava/lang/Object;)Ljava/lang/Object;"), key);
        (*env)->CallVoidMethod(env, screen, method(env, screen, "setRegions", "(Ljava/util/Map;)V"), map);
    }
    if (callBool(env, action, "isSetTimeout")) {
        (*env)->CallVoidMethod(env, screen, method(env, screen, "setTimeout", "(I)V"), callInt(env, action, "getTimeoutValue"));
        (*env)->CallVoidMethod(env, screen, method(env, screen, "setTimeoutNextScreen", "(I)V"),
                callInt(env, action, "getTimeoutScreenNext"));
    }
    trace(env, "modifyScreen", screen, "%d", index);
}

DEVICE(jint, getActiveScreen)(JNIEnv *env, jobject self) {
    PAD(0);
    return p->activeScreen;
}

DEVICE(void, setActiveScreen)(JNIEnv *env, jobject self, jint index) {
    PAD();
    p->activeScreen = index;
    trace(env, "setActiveScreen", NULL, "%d", index);
}

DEVICE(jobject, getScreenRegionInfo)(JNIEnv *env, jobject self) {
    PAD(NULL);
    return make(env, PKG "ScreenRegionInfo", "(IIIIIIII[I)V", count(p->screens, SLOTS), count(p->regions, SLOTS), 16,
            count(p->resources, SLOTS), 32, 64, 16, 8, ints(env, 4));
}

DEVICE(jint, getResourceIndex)(JNIEnv *env, jobject self) {
    PAD(0);
    return p->resourceIndex;
}

DEVICE(void, setResourceIndex)(JNIEnv *env, jobject self, jint index) {
    PAD();
    if (slot(env, p, index)) p->resourceIndex = index;
}

DEVICE(jobject, getResource)(JNIEnv *env, jobject self) {
    PAD(NULL);
    if (p->resources[p->resourceIndex]) return (*env)->NewLocalRef(env, p->resources[p->resourceIndex]);
    return make(env, PKG "ResourceInvalid", "(I)V", p->resourceIndex);
}

DEVICE(void, setResource)(JNIEnv *env, jobject self, jobject resource) {
    PAD();
    int number = callInt(env, resource, "getResourceNumber");
    if (!slot(env, p, number)) return;
    keep(env, &p->resources[number], resource);
    trace(env, "setResource", NULL, "%d", number);
}

DEVICE(void, deleteResource)(JNIEnv *env, jobject self, jint index) {
    PAD();
    if (!slot(env, p, index)) return;
    keep(env, &p->resources[index], NULL);
    trace(env, "deleteResource", NULL, "%d", index);
}

static int isGraphic(JNIEnv *env, jobject resource) {
    jclass graphic = (*env)->FindClass(env, PKG "ResourceGraphic");
    int is = resource && (*env)->IsInstanceOf(env, resource, graphic);
    (*env)->DeleteLocalRef(env, graphic);
    return is;
}

/* A graphic's size is its data's length; 0 for anything else. */
static int resourceSize(JNIEnv *env, jobject resource) {
    if (!isGraphic(env, resource)) return 0;
    jarray data = (*env)->CallObjectMethod(env, resource, method(env, resource, "getData", "()[B"));
    int size = data ? (*env)->GetArrayLength(env, data) : 0;
    (*env)->DeleteLocalRef(env, data);
    return size;
}

DEVICE(jobject, getResourceInfo)(JNIEnv *env, jobject self) {
    PAD(NULL);
    jobject r = p->resources[p->resourceIndex];
    return make(env, PKG "ResourceInfo", "(III)V", p->resourceIndex,
            isGraphic(env, r) ? 1 /* ResourceInfo.GRAPHIC */ : 2 /* ResourceInfo.INVALID */, resourceSize(env, r));
}

DEVICE(jobject, getResourceAvailability)(JNIEnv *env, jobject self) {
    PAD(NULL);
    int used = 0;
    for (int i = 0; i < SLOTS; i++) used += resourceSize(env, p->resources[i]);
    return make(env, PKG "ResourceAvailability", "(II[I)V", SLOTS - count(p->resources, SLOTS),
            RESOURCE_SPACE - used, ints(env, 4));
}

/* ---- Device: input and firmware ---- */

static const struct { const char *name, *sig, *push, *pushSig; } EVENTS[] = {
    { "Coordinate", "(ZZII)V", "pushCoordinateEvent", "(L" PKG "input/Coordinate;)V" },
    { "ExtendedCoordinate", "(ZZIII)V", "pushCoordinateEvent", "(L" PKG "input/Coordinate;)V" },
    { "ButtonDown", "(III)V", "pushButtonEvent", "(L" PKG "input/ButtonEvent;)V" },
    { "ButtonUp", "(III)V", "pushButtonEvent", "(L" PKG "input/ButtonEvent;)V" },
    { "ButtonPress", "(III)V", "pushButtonEvent", "(L" PKG "input/ButtonEvent;)V" },
    { "ButtonMove", "(III)V", "pushButtonEvent", "(L" PKG "input/ButtonEvent;)V" },
    { "DebugCoordinate", "(ZZIIIIIIIIII)V", "pushDebugCoordinateEvent", "(L" PKG "input/DebugCoordinate;)V" },
    { "ADCScanValues", "(ZZIIII)V", "pushADCScanValuesEvent", "(L" PKG "input/ADCScanValues;)V" },
    { "ADCChannelValues", "(IIIII)V", "pushADCChannelValuesEvent", "(L" PKG "input/ADCChannelValues;)V" },
    { "MagneticCardSwipe", "(IIIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
      "pushMagneticCardSwipeEvent", "(L" PKG "input/MagneticCardSwipe;)V" },
};

/* Builds the event a line describes and pushes it through the Device's private push method. */
static void pushEvent(JNIEnv *env, jobject self, Pad *p, char *line) {
    char *fields[16], cls[64];
    int n = 0;
    for (char *s = line; n < 16; n++) {
        fields[n] = s;
        s = strchr(s, '\t');
        if (!s) {
            n++;
            break;
        }
        *s++ = 0;
    }
    for (size_t e = 0; e < sizeof EVENTS / sizeof *EVENTS; e++) {
        if (strcmp(fields[0], EVENTS[e].name) != 0) continue;
        jvalue args[16];
        int a = 0;
        const char *t = EVENTS[e].sig + 1;
        for (; *t != ')' && a + 1 < n; t++, a++) {
            if (*t == 'Z') args[a].z = strcmp(fields[a + 1], "true") == 0;
            else if (*t == 'I') args[a].i = (jint) strtol(fields[a + 1], NULL, 10);
            else {
                args[a].l = (*env)->NewStringUTF(env, fields[a + 1]);
                t = strchr(t, ';');
            }
        }
        if (*t != ')' || a + 1 != n) break;
        snprintf(cls, sizeof cls, PKG "input/%s", EVENTS[e].name);
        jclass c = (*env)->FindClass(env, cls);
        jobject event = (*env)->NewObjectA(env, c, (*env)->GetMethodID(env, c, "<init>", EVENTS[e].sig), args);
        if (strcmp(fields[0], "ButtonDown") == 0) p->buttonDown = 1;
        if (strcmp(fields[0], "ButtonUp") == 0) p->buttonDown = 0;
        (*env)->CallVoidMethod(env, self, method(env, self, EVENTS[e].push, EVENTS[e].pushSig), event);
        return;
    }
    fail(env, p, "Unreadable input event.");
}

DEVICE(void, read)(JNIEnv *env, jobject self) {
    PAD();
    const char *file = getenv("PROSCRIPT_STUB_INPUT");
    FILE *f = file ? fopen(file, "r") : NULL;
    char line[4096];
    if (!f) return;
    fseek(f, p->inputOffset, SEEK_SET);
    line[0] = 0;
    while (!line[0] && fgets(line, sizeof line, f)) line[strcspn(line, "\r\n")] = 0;
    p->inputOffset = ftell(f);
    fclose(f);
    if (line[0]) pushEvent(env, self, p, line);
}

DEVICE(void, setFirmwarePage)(JNIEnv *env, jobject self, jobject page) {
    PAD();
    trace(env, "setFirmwarePage", page, NULL);
}

DEVICE(void, setFirmwareComplete)(JNIEnv *env, jobject self) {
    PAD();
    trace(env, "setFirmwareComplete", NULL, NULL);
}
