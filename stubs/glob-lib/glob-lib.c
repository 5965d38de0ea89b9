/* Stand-in for the app's native library glob-lib (stubs/glob-lib), loaded by Glob's static block.
 * Each function returns a value taken from an environment setting, with a default that points at
 * this machine: the address of the stand-in web service's call (stubs/server), ending so that the
 * tasks' "&" + parameters (or LogSender's bare parameters) form a valid query, and the error-report
 * mail account. It holds none of the hidden values.
 *   GLOB_SERVER_URL      stand-in web service (default http://127.0.0.1:8089)
 *   GLOB_MAIL_SENDER     sender address       (default app@localhost)
 *   GLOB_MAIL_RECIPIENT  recipient address    (default reports@localhost)
 *   GLOB_MAIL_PASSWORD   sender's password    (default stand-in)
 * Built by the Maven build with gcc into target/libglob-lib.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static const char *setting(const char *name, const char *fallback) {
    const char *value = getenv(name);
    return value != NULL && *value != '\0' ? value : fallback;
}

static jstring call(JNIEnv *env, const char *path) {
    char url[1024];
    snprintf(url, sizeof url, "%s/%s", setting("GLOB_SERVER_URL", "http://127.0.0.1:8089"), path);
    return (*env)->NewStringUTF(env, url);
}

#define GLOB(name) JNIEXPORT jstring JNICALL Java_com_GalnoTec_QuotesForWhatsapp_Utilities_Glob_##name(JNIEnv *env, jclass cls)

GLOB(GetSubCategoryById) { return call(env, "GetSubCategoryById?"); }
GLOB(UserDetail) { return call(env, "UserDetail?"); }
GLOB(MoreApp) { return call(env, "MoreApp?"); }
GLOB(GetVersionCode) { return call(env, "GetVersionCode?"); }
GLOB(MoreAppIcon) { return call(env, "icons/"); }
GLOB(GetIp) { return call(env, "GetIp"); }
GLOB(AddLogRecordDetail) { return call(env, "AddLogRecordDetail?"); }
GLOB(SenderMail) { return (*env)->NewStringUTF(env, setting("GLOB_MAIL_SENDER", "app@localhost")); }
GLOB(RecipiantMail) { return (*env)->NewStringUTF(env, setting("GLOB_MAIL_RECIPIENT", "reports@localhost")); }
GLOB(GetPass) { return (*env)->NewStringUTF(env, setting("GLOB_MAIL_PASSWORD", "stand-in")); }
