/*
 * Junk record for one thumbnail image. It is typed as a thumbnail when constructed and holds an
 * integer image id.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.thumbnail;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

public class ThumbnailJunk extends JunkBase {
    public ThumbnailJunk() {
        this.setType(JUNKTYPE.JUNK_TYPE_THUMBNAILS);
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    private int image_id;
}
