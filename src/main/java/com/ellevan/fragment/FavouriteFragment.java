/*
 * Lists the stories saved as favourites in a vertical list, read from DatabaseHelper. onCreateView
 * builds the views and the database helper. onResume reloads every favourite and attaches a fresh
 * adapter each time the fragment resumes, so rows added or removed elsewhere appear on return.
 * When no favourites are stored, the not-found layout is shown.
 */
package com.ellevan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.ellevan.adapter.StoryAdapter;
import com.ellevan.db.DatabaseHelper;
import com.ellevan.item.ItemStory;
import com.ellevan.util.ItemOffsetDecoration;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {

    StoryAdapter adapter;
    ArrayList<ItemStory> mListItem;
    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView with the activity as context; onResume relies on it being set before
     * it runs.
     */
    DatabaseHelper databaseHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.row_recyclerview, container, false);

        mListItem = new ArrayList<>();
        databaseHelper = new DatabaseHelper(getActivity());

        lyt_not_found = rootView.findViewById(R.id.lyt_not_found);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        final ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the whole table synchronously on the main thread and replaces the list rather than
        // merging into it.
        mListItem = databaseHelper.getFavourite();
        displayData();
    }

    private void displayData() {
        // A new adapter is built on every resume from the freshly read list.
        adapter = new StoryAdapter(getActivity(), mListItem);
        recyclerView.setAdapter(adapter);
        // An empty favourites table shows the not-found layout; any rows hide it.
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

}
