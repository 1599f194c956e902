/*
 * Reads an XML stream into a list of dekdet records, one for each DEK element. The text of each
 * DEKVALUE child becomes the DEK value and the text of each DETVALUE child is added to the DET
 * list, with spaces removed. parse closes the stream when it returns or throws.
 */
package core.reader.fttecnologias.com.ftreadermanager.util.mastercard;

import android.util.Xml;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class dekdetParser {

    public List<dekdet> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing on, getName returns local names, so prefixed elements
            // still match "DEK", "DEKVALUE" and "DETVALUE".
            parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(in, null);
            return readDets(parser);
        } finally {
            in.close();
        }
    }

    // Event codes: 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
    private static List<dekdet> readDets(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<dekdet> dekDetList = new ArrayList<>();
        int event = parser.getEventType();
        while (event != 1) {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "");
            // The opening DEK name must match case-sensitively, but the closing match below
            // ignores case.
            if (event == 2 && parser.getName().equals("DEK")) {
                dekdet dekDet = new dekdet();
                List<String> detList = new ArrayList<>();
                // The inner loop starts on the DEK start tag itself and walks events until the
                // matching end tag. A DEK still open at the end of the document is never added to
                // the result.
                for (; event != 1; event = parser.next()) {
                    if (event == 3 && parser.getName() != null && parser.getName().equalsIgnoreCase("DEK")) {
                        dekDet.setDetValue(detList);
                        dekDetList.add(dekDet);
                        break;
                    }
                    if (event == 2 && parser.getName() != null && parser.getName().equals("DEKVALUE")) {
                        // Steps onto the text event inside the element. A second DEKVALUE
                        // overwrites the first, while DETVALUE entries are kept in document order.
                        parser.next();
                        dekDet.setDekValue(parser.getText().replace(" ", ""));
                    } else if (event == 2 && parser.getName() != null && parser.getName().equals("DETVALUE")) {
                        parser.next();
                        detList.add(parser.getText().replace(" ", ""));
                    }
                }
            }
            // After a break, event still points at the DEK end tag, so this advance moves past it.
            event = parser.next();
        }
        return dekDetList;
    }
}
