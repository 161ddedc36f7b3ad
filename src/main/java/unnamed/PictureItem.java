package unnamed;

/**
 * Holds a picture's thumbnail and full-size URLs, each built by prefixing the given path with a
 * fixed media host.
 */
public class PictureItem{

    private String thumbnailUrl="";
    private String fullUrl="";
    private int position;

    /**
     * The no-argument form leaves both URLs as empty strings with no host prefix.
     */
    public PictureItem(){}

    // Paths are relative to the site root
    public PictureItem(int position, String thumbnailUrl, String fullUrl){
        this.position=position;
        this.thumbnailUrl="http://media.example/"+thumbnailUrl;
        this.fullUrl="http://media.example/"+fullUrl;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }
}
