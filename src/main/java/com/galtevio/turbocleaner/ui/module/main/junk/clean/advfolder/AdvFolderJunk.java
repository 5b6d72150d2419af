/*
 * A JunkBase entry that tags itself as JUNK_TYPE_ADV_FOLDER when constructed.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

public class AdvFolderJunk extends JunkBase {

    public AdvFolderJunk() {
        this.setType(JUNKTYPE.JUNK_TYPE_ADV_FOLDER);
    }
}
