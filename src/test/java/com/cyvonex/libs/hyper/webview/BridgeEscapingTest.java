/*
 * Checks the string escaping on both sides of the JS bridge. buildReceiveScript must wrap a JSON
 * payload in one single-quoted javascript: call. StringEscapes.escaper must decode one escape at a
 * given index and report how many input characters it consumed.
 */
package com.cyvonex.libs.hyper.webview;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.io.StringWriter;

import text.escape.StringEscapes;

/** The JS bridge's escaping: native -> page scripts, and the unescaper MessageReceiver reads the page's queue with. */
public class BridgeEscapingTest {

    /**
     * translate writes the decoded text to out and returns the number of characters consumed from
     * index. That count is asserted before the text is returned.
     */
    private static String unescapeAt(String input, int index, int expectedConsumed) throws Exception {
        StringWriter out = new StringWriter();
        assertEquals(expectedConsumed, StringEscapes.escaper.translate(input, index, out));
        return out.toString();
    }

    @Test
    public void receiveScriptIsOneSafeSingleQuotedLiteral() throws Exception {
        JSONObject payload = new JSONObject().put("msg", "it's \"ok\"\n");
        String script = HyperBridgeUtils.buildReceiveScript(payload);

        // The JSON already escapes quotes and the newline. The script escapes each backslash,
        // double quote and apostrophe once more, so JavaScript reading the literal gets the JSON
        // text back.
        assertEquals("javascript:VKAppBridge.receiveFromNative('{\\\"msg\\\":\\\"it\\'s \\\\\\\"ok\\\\\\\"\\\\n\\\"}')",
                script);
    }

    @Test
    public void unescaperReadsJavaEscapes() throws Exception {
        assertEquals("\n", unescapeAt("a\\nb", 1, 2));
        assertEquals("\\", unescapeAt("\\\\", 0, 2));
        assertEquals("\"", unescapeAt("\\\"x", 0, 2));
        assertEquals("\u00e9", unescapeAt("\\u00e9", 0, 6));
        assertEquals("A", unescapeAt("\\101", 0, 4));
        // an escape nothing knows loses its backslash only
        assertEquals("", unescapeAt("\\q", 0, 1));
        // With no escape at the index, nothing is written and 0 is returned.
        assertEquals("", unescapeAt("plain", 0, 0));
    }
}
