/* webp-loader: the native side of co.bratebex.webploader.WebPLoader, decoding WebP with libwebp */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <webp/decode.h>

/* Returns width and height (2 bytes each, high byte first) then B, G, R, A pixels, or NULL */
static jbyteArray decode(JNIEnv *env, const uint8_t *data, size_t size)
{
	int width, height;
	uint8_t *pixels = WebPDecodeBGRA(data, size, &width, &height);
	if (pixels == NULL)
		return(NULL);
	jsize length = width * height * 4;
	jbyteArray result = (*env)->NewByteArray(env, 4 + length);
	if (result != NULL) {
		jbyte header[4] = { width >> 8, width & 0xFF, height >> 8, height & 0xFF };
		(*env)->SetByteArrayRegion(env, result, 0, 4, header);
		(*env)->SetByteArrayRegion(env, result, 4, length, (jbyte *)pixels);
	}
	WebPFree(pixels);
	return(result);
}

JNIEXPORT void JNICALL Java_co_bratebex_webploader_WebPLoader_test(JNIEnv *env, jclass cls)
{
	int version = WebPGetDecoderVersion();
	fprintf(stderr, "webp-loader: libwebp decoder %d.%d.%d\n",
		version >> 16, (version >> 8) & 0xFF, version & 0xFF);
}

JNIEXPORT jbyteArray JNICALL Java_co_bratebex_webploader_WebPLoader_decodeBuffer(JNIEnv *env,
	jclass cls, jbyteArray buffer)
{
	jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
	jbyteArray result = decode(env, (uint8_t *)data, (*env)->GetArrayLength(env, buffer));
	(*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
	return(result);
}

/* Reads the asset through AssetManager.open; a missing or unreadable asset gives NULL */
JNIEXPORT jbyteArray JNICALL Java_co_bratebex_webploader_WebPLoader_decodeAsset(JNIEnv *env,
	jclass cls, jobject assetManager, jstring filename)
{
	jmethodID open = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, assetManager), "open",
		"(Ljava/lang/String;)Ljava/io/InputStream;");
	jobject stream = (*env)->CallObjectMethod(env, assetManager, open, filename);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return(NULL);
	}
	jclass streamClass = (*env)->GetObjectClass(env, stream);
	jmethodID read = (*env)->GetMethodID(env, streamClass, "read", "([B)I");
	jbyteArray chunk = (*env)->NewByteArray(env, 65536);
	uint8_t *data = NULL;
	size_t size = 0;
	jint count;
	while ((count = (*env)->CallIntMethod(env, stream, read, chunk)) > 0) {
		data = realloc(data, size + count);
		(*env)->GetByteArrayRegion(env, chunk, 0, count, (jbyte *)data + size);
		size += count;
	}
	int failed = (*env)->ExceptionCheck(env);
	(*env)->ExceptionClear(env);
	(*env)->CallVoidMethod(env, stream, (*env)->GetMethodID(env, streamClass, "close", "()V"));
	(*env)->ExceptionClear(env);
	jbyteArray result = failed ? NULL : decode(env, data, size);
	free(data);
	return(result);
}
