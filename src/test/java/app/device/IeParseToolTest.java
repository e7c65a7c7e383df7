package app.device;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The projection IE that the device picker is started with, as the parser reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class IeParseToolTest {
    @Test
    public void controllerCarriesTheParsedTagValues() {
        Controller controller = IeParseTool.parseAuthInfo("00e0fc" + "60000000" + "0100"
                + "0002" + "06" + "001122334455" + "0001" + "02" + "abcd");
        assertEquals("00:11:22:33:44:55", controller.tags.get("0002"));
        assertEquals("abcd", controller.tags.get("0001"));
    }
}
