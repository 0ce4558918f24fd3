package net.sytador.qlibrary.contents;

/**
 * ContentsManager 의 결과를 받는 리스너. 항상 main thread 에서 호출된다.
 *
 * @param isSuccess   파일을 읽고 (클래스가 주어졌으면) 파싱까지 성공했으면 true
 * @param status      {@link ContentsManager#STATUS_LOCAL}, {@link ContentsManager#STATUS_UPDATED}
 *                    또는 {@link ContentsManager#STATUS_FAILED}
 * @param data        컨텐츠 이름, 버전, 폴더, 원문. 실패해도 null 이 아니다.
 * @param object      파싱된 객체 (raw/path 요청이면 문자열), 실패하면 null
 */
public interface OnContentsManagerListener {
    <T> void onContentsLoaded(boolean isSuccess, int status, ContentsLoadData data, T object);
}
