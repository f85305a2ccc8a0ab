/*
 * Checks how PassportModule maps remote environments onto the sign-in library. The QA filter uses
 * the production sign-in environment and excludes social accounts. The TESTING filter gets the
 * testing environment. QA also shares production's credentials.
 */
package ru.yandex.blackwolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.remote.RemoteEnv;

@RunWith(RobolectricTestRunner.class)
public class PassportModuleTest {

    @Test
    public void qaUsesProductionAndTestingItsOwnEnvironment() {
        // environmentFor and filterFor are chained, so a change in either mapping shows up here.
        PassportFilter qa = PassportModule.filterFor(PassportModule.environmentFor(RemoteEnv.QA));
        PassportFilter testing = PassportModule.filterFor(PassportModule.environmentFor(RemoteEnv.TESTING));

        assertEquals(Passport.PASSPORT_ENVIRONMENT_PRODUCTION, qa.getPrimaryEnvironment());
        assertEquals(Passport.PASSPORT_ENVIRONMENT_TESTING, testing.getPrimaryEnvironment());
        assertTrue(qa.getExcludeSocial());
        assertEquals(PassportModule.credentialsFor(RemoteEnv.QA), PassportModule.credentialsFor(RemoteEnv.PROD));
    }
}
