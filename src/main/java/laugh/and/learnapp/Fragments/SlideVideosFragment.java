/*
 * Shows one video section as its title above a vertical list of posts, handed to a PostAdapter.
 * The setters only store their values, and onCreateView reads title and postArrayList when it
 * builds the view, so they must be called before that; a later call does not reach a view already
 * built.
 */
package laugh.and.learnapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import laugh.and.learnapp.Adapters.PostAdapter;
import laugh.and.learnapp.Objects.Post;
import laugh.and.learnapp.R;

/**
 * The page of one video section: its title above one row per post.
 */
public class SlideVideosFragment extends Fragment {
    private ArrayList<Post> postArrayList;
    private String title;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_slide_videos, container, false);

        ((TextView) view.findViewById(R.id.txt_title)).setText(title);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PostAdapter(getContext(), postArrayList));

        return view;
    }

    public void setPostArrayList(ArrayList<Post> postArrayList) {
        this.postArrayList = postArrayList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
