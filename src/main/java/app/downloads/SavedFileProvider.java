/*
 * Files in the blob downloads folder are served under URIs whose single path segment is the file
 * name. uriFor builds such URIs, and openFile, getType and query map the last segment back into
 * that folder. insert, delete and update change nothing and report no rows.
 */
package app.downloads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves saved blob files to viewers and camera photos to the camera through content URIs, as file URIs may not leave the app. */
public final class SavedFileProvider extends ContentProvider {
    /**
     * Must match the authority declared for this provider in the manifest, or the URIs built by
     * uriFor resolve to no provider.
     */
    public static final String AUTHORITY = "com.dorviria.classeh.files";

    public static Uri uriFor(File file) {
        // Only the file name goes into the path, so served files must sit directly in the
        // downloads folder.
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
    }

    File fileFor(Uri uri) {
        // getName strips any directory part of the decoded segment, so a segment like ../x
        // resolves to x inside the folder.
        return new File(BlobDownloads.folder(getContext()), new File(uri.getLastPathSegment()).getName());
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; each call looks its file up afresh.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns strings such as r, w or rw into flags; a file that cannot be opened
        // raises FileNotFoundException.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // The type comes only from the name's extension; a name with no known extension gives
        // null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // One row with the display name and byte size, whatever projection was asked for; a
        // missing file reports size 0.
        cursor.addRow(new Object[] {fileFor(uri).getName(), fileFor(uri).length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
