/*
 * Turns an image Uri from a picker into a readable file path. A file Uri gives its path directly.
 * A content Uri is looked up in the media store's DATA column: by image id for media-provider
 * document Uris, or by querying the Uri itself otherwise. When no readable path comes back, the
 * content is streamed into a new file in the app cache and that copy's path is returned; a null
 * Uri, other schemes and a failed copy give null.
 */
package com.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片Uri转文件路径
 */
public class PicHelper {

    /**
     * 相册返回的Uri转成本地文件路径。file:// 直接取路径；媒体库的Uri查文件路径；查不到路径时
     * 把内容复制到缓存目录，返回副本路径。失败时返回null。
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only content Uris reach the lookups; any other scheme returns null without copying.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        // For media-provider document Uris, the row is selected by the id after the colon in the
        // external images table. Other document authorities take the else branch and query the Uri
        // directly.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档id形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id that does not split into exactly two parts is left unresolved and goes to the
            // copy fallback.
            if (split.length == 2) {
                path = queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
        } else {
            path = queryData(context, uri, null, null);
        }
        // The path is used only if canRead succeeds; otherwise the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Returns the DATA column of the first row, or null when there is no cursor, no rows, or any
     * exception. The cursor is closed on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider lacks the column; the catch below
                // turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Each call writes a new cache file named from the current millis with a .jpg suffix, whatever
     * the real image format. Nothing here deletes these files.
     */
    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; in that case no file is created.
            if (in == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "IMG" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing is done in finally, so both streams are released after a failed read or
            // write too.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
