package core.reader.fttecnologias.com.ftreadermanager.emv;

/**
 * Static Data Authentication Tag List (tag 9F4A): the tags whose values join the static data to
 * be authenticated. EMV allows only the AIP (82) in it.
 */
public class StaticDataAuthenticationTagList {
    private final byte[] tagList;

    public StaticDataAuthenticationTagList(byte[] tagList) {
        this.tagList = tagList.clone();
    }
}
