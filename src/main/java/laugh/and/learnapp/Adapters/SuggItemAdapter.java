/*
 * Backs the suggestion strip inside each PostAdapter row. Each item is inflated from
 * sugg_list_item and shows a post's title and thumbnail. Tapping an item opens
 * CustomLightboxActivity for that post's video when online, or shows an error dialog. Unlike a tap
 * on a main row, it does not call MainActivity.showAds.
 */
package laugh.and.learnapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import laugh.and.learnapp.Activities.CustomLightboxActivity;
import laugh.and.learnapp.Objects.Post;
import laugh.and.learnapp.R;
import laugh.and.learnapp.Utils.Utils;

public class SuggItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created lazily on the first getView from the application context, then reused for every
     * later item.
     */
    private LayoutInflater inflater;
    private ArrayList<Post> postArrayList;

    public SuggItemAdapter(ArrayList<Post> postArrayList, Context context) {
        this.postArrayList = postArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // PostAdapter only builds this adapter with a non-null list of at least one post, so the
        // size read here is at least 1 in that use.
        return postArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return postArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move with items if the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        // A recycled convertView is reused as is; without a holder, its title and thumbnail are
        // looked up again on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.sugg_list_item, parent, false);

        try {
            TextView title = convertView.findViewById(R.id.textView_title);
            ImageView thumb = convertView.findViewById(R.id.imageView_thumbnail);

            final Post post = postArrayList.get(position);

            if (post != null) {
                // Set again on every call, so a reused view opens the post now at this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Utils.isOnline(context)) {
                            Intent intent = new Intent(context, CustomLightboxActivity.class);
                            intent.putExtra(CustomLightboxActivity.KEY_VIDEO_ID, post.getVideoId());
                            context.startActivity(intent);
                        }else{
                            SweetAlertDialog pDialog =new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("");
                            pDialog.setContentText(context.getString(R.string.no_connection));
                            pDialog.show();

                        }
                    }
                });


                title.setText(post.getTitle());
                // An empty or blank image URL shows the grey color instead of loading anything.
                if (TextUtils.isEmpty(post.getImage().trim())) {
                    thumb.setImageResource(R.color.grey);
                } else {
                    Picasso.with(context).load(post.getImage()).into(thumb);
                }

            }
        } catch (Exception e) {
        }

        // Returned even when binding threw, in which case it can still show an earlier item's
        // content.
        return convertView;
    }
}
