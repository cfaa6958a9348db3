/*
 * Stand-in for the file-picker library's FilePickerBuilder (that library is not served): only the
 * calls the app makes. pickFile starts FilePickerActivity for request code 234.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {

    public static final int REQUEST_CODE_DOC = 234;
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount = 1;
    private int theme;
    private ArrayList<String> selectedFiles = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /**
     * The count and the preselected files only travel in the intent; this stub's picker reads
     * neither, unlike the library's, which caps and premarks the selection.
     */
    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickFile(Activity activity) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_THEME, theme);
        intent.putStringArrayListExtra(KEY_SELECTED_DOCS, selectedFiles);
        activity.startActivityForResult(intent, REQUEST_CODE_DOC);
    }
}
