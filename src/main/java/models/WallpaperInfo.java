package models;

import java.io.Serializable;

/**
 * The picture the editor composes over, handed on as the "wallpaperInfo" extra. textColor is a
 * colour string such as "#FFFFFF"; the editor falls back to black when it is missing or
 * unparsable.
 */
public class WallpaperInfo implements Serializable {
    public String imageUrl = "";
    public String textColor = "";
}
