/*
 * Copies an image file into a folder named hclm at the root of external storage, asks the media
 * scanner to index the copy, and reports the outcome in a toast. The methods live on the companion
 * instance, so callers reach them through ImageSaver.companion. saveImageToGallery tells success
 * from failure by whether the target exists after copyFile, which relies on copyFile deleting
 * partial output.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.AsyncKt;

public final class ImageSaver {
    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final void saveImageToGallery(File file, Context context) {
            // Kotlin's intrinsic throws on a null argument before any file work starts.
            Intrinsics.checkParameterIsNotNull(file, "file");
            Intrinsics.checkParameterIsNotNull(context, "context");
            File storageDirectory = Environment.getExternalStorageDirectory();
            File appDir = new File(storageDirectory, "hclm");
            if (!appDir.exists()) {
                // If mkdirs fails, opening the output stream throws inside copyFile, and the saved
                // check below finds no file.
                appDir.mkdirs();
            }
            // The current time in milliseconds names the file. The toast reuses this name, which
            // is why it is final for the inner class.
            final String name = System.currentTimeMillis() + ".jpg";
            File newFile = new File(appDir, name);
            copyFile(file, newFile);
            // Without this broadcast the new image does not show up in the gallery until a later
            // scan. A failed copy leaves no file, so nothing is scanned and the toast says so.
            final boolean saved = newFile.exists();
            if (saved) context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
            // Anko's runOnUiThread posts the toast to the main thread, so this method may run on a
            // worker thread.
            AsyncKt.runOnUiThread(context, new Function1<Context, Unit>() {
                @Override
                public Unit invoke(Context receiver) {
                    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                    Toast.makeText(context, saved ? "保存成功路径为/hclm/" + name : "保存失败", Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
            });
        }

        /**
         * Copies in 1 KB chunks; on an I/O error the partial target is deleted, so the caller
         * finds no file.
         */
        public final void copyFile(File source, File target) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            Intrinsics.checkParameterIsNotNull(target, "target");
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                int read;
                fis = new FileInputStream(source);
                fos = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream, which ends the loop; a 1024-byte
                // buffer never yields 0.
                do {
                    read = fis.read(buffer);
                    if (read > 0) {
                        fos.write(buffer, 0, read);
                    }
                } while (read > 0);
            } catch (Exception e) {
                e.printStackTrace();
                target.delete();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
