/*
 * A residual junk item: a storage folder left behind by one or more packages, carrying the
 * '+'-separated package names and the package-name pattern from its database row. Equality is
 * decided by path alone.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean.residual;

import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;

public class ResidualJunk extends JunkBase {
    private static final long serialVersionUID = 4504380325401051264L;
    /**
     * Filled only when the scan runs in uninstall mode; otherwise it stays null.
     */
    private String[] pkgNameList;
    private String regPkgs;
    public ResidualJunk() {
        setType(JUNKTYPE.JUNK_TYPE_RESIDUAL);
    }
    public String[] getPkgNameList() {
        return pkgNameList;
    }
    public void setPkgNameList(String[] pkgNameList) {
        this.pkgNameList = pkgNameList;
    }
    public void setpkgReg(String reg){
        regPkgs = reg;
    }
    public String getPkgReg(){
        return regPkgs;
    }
    @Override
    public boolean equals(Object o) {
        // A null path on the other item never compares equal, even to an item that also has a null
        // path.
        if (o!= null && o instanceof ResidualJunk) {
            ResidualJunk another = (ResidualJunk) o;
            if (another!= null && another.getPath()!=null && another.getPath().equals(getPath())) {
                return true;
            }
        }
        return false;
    }
    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with the path-only equals.
        return 0;
    }
    
}
