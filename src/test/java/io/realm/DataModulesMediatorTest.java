/*
 * Checks that DataModulesMediator serves LocalLoginData in each operation exercised here: creating
 * and validating its table, building a managed proxy from JSON, copyOrUpdate and making a detached
 * copy. It also checks that a RealmObject class it does not know is refused with
 * IllegalArgumentException.
 */
package io.realm;

import static org.junit.Assert.*;

import com.alritra.gamesdk.login.model.LocalLoginData;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModulesMediatorTest {
    static class Other extends RealmObject {
    }

    /**
     * Passes only when the call throws IllegalArgumentException; a normal return fails the test,
     * and any other exception propagates and fails it too.
     */
    private static void refused(Runnable call) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void localLoginDataIsRoutedAndOtherClassesAreMissing() throws Exception {
        DataModulesMediator m = new DataModulesMediator();
        ImplicitTransaction t = new ImplicitTransaction();
        assertEquals("class_LocalLoginData", m.createTable(LocalLoginData.class, t).getName());
        // The validated table must put the token column at the same index as token in
        // getFieldNames.
        assertEquals(m.getFieldNames(LocalLoginData.class).indexOf("token"), m.validateTable(LocalLoginData.class, t).getColumnIndex("token"));
        LocalLoginData managed = m.createOrUpdateUsingJsonObject(LocalLoginData.class, null, new JSONObject("{\"token\":\"t\"}"), false);
        assertTrue(managed instanceof RealmObjectProxy);
        // An object that is already a proxy comes back from copyOrUpdate as the very same
        // instance.
        assertSame(managed, m.copyOrUpdate(null, managed, false, new HashMap<>()));
        LocalLoginData copy = m.createDetachedCopy(managed, 0, new HashMap<>());
        // A depth-0 detached copy is a plain LocalLoginData that still holds the token value.
        assertFalse(copy instanceof RealmObjectProxy);
        assertEquals("t", copy.getToken());

        refused(() -> m.getTableName(Other.class));
        refused(() -> m.copyOrUpdate(null, new Other(), false, new HashMap<>()));
        // The detached copy, passed back in at depth 1, is refused as well.
        refused(() -> m.createDetachedCopy(copy, 1, new HashMap<>()));
    }
}
