/*
 * Binds a list of Post objects to RecyclerView rows from row_layout. Each row gets a title, a
 * Picasso-loaded thumbnail and a horizontal TwoWayView of suggested posts fed by a
 * SuggItemAdapter. Tapping a row first calls MainActivity.showAds. It then starts
 * CustomLightboxActivity with the post's video id when Utils.isOnline reports a connection, and
 * otherwise shows an error dialog. The adapter stores the caller's list itself rather than a copy.
 * Exceptions thrown while binding or counting are caught and dropped, which leaves a row with
 * whatever it had been given so far.
 */
package laugh.and.learnapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import laugh.and.learnapp.Activities.CustomLightboxActivity;
import laugh.and.learnapp.Activities.MainActivity;
import laugh.and.learnapp.Objects.Post;
import laugh.and.learnapp.R;
import laugh.and.learnapp.Utils.Utils;

import org.lucasr.twowayview.TwoWayView;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyViewHolder> {
    public final static String TAG = "Act" + PostAdapter.class.getSimpleName();
    private ArrayList<Post> postArrayList;

    private Context mContext;


    /**
     * Looks up the row's views once per inflated row so that each bind only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumb;
        public TwoWayView list_sugg;
        public View myView;

        public MyViewHolder(View view) {
            super(view);
            myView = view;

            title = view.findViewById(R.id.textView_title);
            thumb = view.findViewById(R.id.imageView_thumbnail);
            list_sugg = view.findViewById(R.id.lvItems);

        }
    }

    public PostAdapter(Context mContext, ArrayList<Post> postArrayList) {
        this.mContext = mContext;
        this.postArrayList = postArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        View itemView = inflater.inflate(R.layout.row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            final Post post = postArrayList.get(position);

            if (post != null) {
                // The listener is set again on every bind, so a recycled row opens the video of
                // the post it now shows, captured through the final post variable.
                holder.myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result of showAds is ignored here, so the video opens whether or not
                        // an ad was shown; SlideMusicFragment uses the result instead.
                        MainActivity.showAds();

                        if(Utils.isOnline(mContext)) {
                            Intent intent = new Intent(mContext, CustomLightboxActivity.class);
                            intent.putExtra(CustomLightboxActivity.KEY_VIDEO_ID, post.getVideoId());
                            mContext.startActivity(intent);
                        }else{
                            SweetAlertDialog pDialog =new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("");
                            pDialog.setContentText(mContext.getString(R.string.no_connection));
                            pDialog.show();
                        }
                    }
                });


                holder.title.setText(post.getTitle());
                // Both branches set the thumbnail so a recycled row drops the previous image;
                // an empty or blank URL shows the grey color.
                if (TextUtils.isEmpty(post.getImage().trim())) {
                    holder.thumb.setImageResource(R.color.grey);
                } else {
                    Picasso.with(mContext).load(post.getImage()).into(holder.thumb);
                }

                // Visibility is set in both branches so that a recycled row never keeps the
                // suggestion strip of a post it showed before. A new SuggItemAdapter is made on
                // each bind.
                if (post.getSuggestions() != null &&post.getSuggestions().size()>0) {
                    SuggItemAdapter suggItemAdapter = new SuggItemAdapter(post.getSuggestions(), mContext);
                    holder.list_sugg.setVisibility(View.VISIBLE);
                    holder.myView.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    holder.myView.findViewById(R.id.txt).setVisibility(View.VISIBLE);

                    holder.list_sugg.setAdapter(suggItemAdapter);
                }else{
                    holder.list_sugg.setVisibility(View.GONE);
                    holder.myView.findViewById(R.id.line).setVisibility(View.GONE);
                    holder.myView.findViewById(R.id.txt).setVisibility(View.GONE);

                }
            }

        }catch (Exception e){

        }


    }

    @Override
    public int getItemCount() {
        // Stays 0 if reading the size throws, for example when the list is null, so the
        // RecyclerView shows no rows.
        int size =0;
        try {
             size = postArrayList.size();
        }catch (Exception e){

        }
        return size;
    }
}
