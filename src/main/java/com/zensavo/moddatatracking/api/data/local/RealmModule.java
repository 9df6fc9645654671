/*
 * Declares the Realm schema of the event database as the six model classes listed below. As a
 * library module it must name its classes explicitly. EventLocalDataSource passes it to its
 * configuration, so only these classes make up that file.
 */
package com.zensavo.moddatatracking.api.data.local;

import com.zensavo.moddatatracking.api.data.local.beans.EventContextRealm;
import com.zensavo.moddatatracking.api.data.local.beans.EventFlagRealm;
import com.zensavo.moddatatracking.api.data.local.beans.EventParamRealm;
import com.zensavo.moddatatracking.api.data.local.beans.EventRealm;
import com.zensavo.moddatatracking.api.data.local.beans.EventSenderRealm;
import com.zensavo.moddatatracking.api.data.local.beans.EventUserRealm;

@io.realm.annotations.RealmModule(library = true, classes = {EventRealm.class,
                                                             EventContextRealm.class,
                                                             EventFlagRealm.class,
                                                             EventUserRealm.class,
                                                             EventParamRealm.class,
                                                             EventSenderRealm.class})
/* package */ class RealmModule {}
