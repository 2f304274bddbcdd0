package laugh.and.learnapp.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One bundled video: title, thumbnail URL (may be empty), video id, section type and, optionally,
 * suggested posts of the same form.
 */
public class Post {
    private String title;
    private String image;
    private String videoId;
    private String type;
    private ArrayList<Post> suggestions;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Post> getSuggestions() {
        return suggestions;
    }

    /**
     * title and videoId are required and throw when missing; image, type and suggestions may be
     * left out. A post without suggestions keeps a null list.
     */
    public static Post getVideoObject(JSONObject obj) throws JSONException {
        Post post = new Post();
        post.title = obj.getString("title");
        post.videoId = obj.getString("videoId");
        post.image = obj.optString("image");
        post.type = obj.optString("type");

        JSONArray suggestions = obj.optJSONArray("suggestions");
        if (suggestions != null) {
            post.suggestions = new ArrayList<>();
            for (int i = 0; i < suggestions.length(); i++) {
                post.suggestions.add(getVideoObject(suggestions.getJSONObject(i)));
            }
        }
        return post;
    }
}
