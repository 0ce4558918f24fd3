package net.sytador.qlibrary.contents;

/**
 * 한 번의 컨텐츠 읽기 결과. contentsDir 은 컨텐츠 폴더의 절대 경로이며 구분자로 끝난다
 * (호출하는 쪽에서 파일 이름을 바로 붙인다).
 */
public class ContentsLoadData {
    private final String mContentsName;
    private final String mContentsVersion;
    private final String mContentsDir;
    private final String mRawString;

    ContentsLoadData(String contentsName, String contentsVersion, String contentsDir, String rawString) {
        mContentsName = contentsName;
        mContentsVersion = contentsVersion;
        mContentsDir = contentsDir;
        mRawString = rawString;
    }

    public String getContentsName() {
        return mContentsName;
    }

    public String getContentsVersion() {
        return mContentsVersion;
    }

    public String getContentsDir() {
        return mContentsDir;
    }

    public String getRawString() {
        return mRawString;
    }
}
