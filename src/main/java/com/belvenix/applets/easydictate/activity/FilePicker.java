package com.belvenix.applets.easydictate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the folders and the files with the accepted extensions (extra "accepted_file_extensions")
 * under external storage; picking a file returns its path as the extra "file_path".
 */
public class FilePicker extends AppCompatActivity {

    private File directory = Environment.getExternalStorageDirectory();
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    directory = file;
                    refresh();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                    finish();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        ArrayList<String> extensions = getIntent().getStringArrayListExtra("accepted_file_extensions");
        files.clear();
        adapter.clear();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                String name = child.getName();
                int dot = name.lastIndexOf('.');
                if (child.isDirectory() || (dot >= 0 && (extensions == null || extensions.contains(name.substring(dot))))) {
                    files.add(child);
                    adapter.add(child.isDirectory() ? name + "/" : name);
                }
            }
        }
    }
}
