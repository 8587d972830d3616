/*
 * Lists the download component's tasks as plain text rows, each the task's package name, two
 * spaces, then its state. The rows are read once, in onCreateView, so they show the tasks as they
 * stood when the view was made.
 */
package tv.yixia.bobo.hd.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirovex.commponent.download.DownloadManager;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.hd.R;

/**
 * Download page of the Mine tab: the downloads the download component holds, each with its state.
 */
public class HdDownloadFragment extends LazyLoadFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        // Every row is built before the adapter is set; with no tasks the list stays empty and the
        // empty view shows instead.
        List<String> rows = new ArrayList<>();
        for (DownloadTask task : DownloadManager.getInstance().getAllTasks()) {
            rows.add(task.packageName + "  " + state(task));
        }
        ListView list = view.findViewById(R.id.download_list);
        list.setEmptyView(view.findViewById(R.id.download_empty));
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }

    private String state(DownloadTask task) {
        // Three statuses get a fixed label; any other status falls to the progress number.
        switch (task.status) {
            case DownloadStatus.FINISHED:
                return getString(R.string.download_finished);
            case DownloadStatus.FAILED:
                return getString(R.string.download_failed);
            case DownloadStatus.INSTALL:
                return getString(R.string.download_installed);
            default:
                // Progress is rounded to a whole percent, so 42.5 shows as "43%".
                return Math.round(task.progress) + "%";
        }
    }
}
