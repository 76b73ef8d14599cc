/*
 * Maintenance message that applies only when it names a version, that version differs from the
 * installed one and the build is not configured as beta.
 */
package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.lib.WordFeudConfig;

public class NewVersionMaintenanceMessage extends MaintenanceMessage {

    public NewVersionMaintenanceMessage() {
        super();
    }

    public NewVersionMaintenanceMessage(long id) {
        super();
        setId(id);
    }

    @Override
    public boolean isApplicableForInstalledVersion(String currentVersionName) {
        // An empty version name means there is no target version, so the message is never shown.
        if ("".equals(getVersionName())) {
            return false;
        }
        if (currentVersionName.equals(getVersionName())) {
            return false;
        }
        if (WordFeudConfig.BETA) {
            return false;
        }
        return true;
    }

}
