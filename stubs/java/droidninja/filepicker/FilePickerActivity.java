/*
 * Stand-in for the file-picker library's picker screen (that library is not served): lists the
 * document files in the device's shared storage; picking one finishes with RESULT_OK and an
 * ArrayList<String> extra "SELECTED_DOCS" holding its path.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single tap finishes with that one path; the library's picker instead lets the user mark
 * several files and then confirm.
 */
public class FilePickerActivity extends Activity {

    private static final String[] DOC_TYPES = {".pdf", ".doc", ".docx", ".txt", ".xls", ".xlsx", ".ppt", ".pptx"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(FilePickerBuilder.EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        List<String> paths = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), paths);
        Collections.sort(paths);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePickerBuilder.KEY_SELECTED_DOCS, picked));
            finish();
        });
        setContentView(listView);
    }

    private static void collect(File dir, List<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, paths);
            } else {
                for (String type : DOC_TYPES) {
                    if (f.getName().toLowerCase().endsWith(type)) {
                        paths.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
    }
}
