/*
 * Declares a contract for gathering a multipart upload as named file parts and named string parts,
 * each read back as a map keyed by parameter name.
 */
package com.elnolor.com.myvolley;

import java.io.File;
import java.util.Map;

/**
 *多部分上传接口（文件与字符串参数）
 */

public interface MultiPartRequest {

    void addFileUpload(String param, File file);

    void addStringUpload(String param, String content);

    Map<String, String> getStringUploads();

    Map<String, File> getFileUploads();

}
