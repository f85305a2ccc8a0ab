package ru.yandex.blackwolf.trash;

/** Test helper: writes trash rows the way a server listing does (TrashItemWriter is package-private). */
public final class TrashRows {
    private TrashRows() {
    }

    public static void put(TrashRepository trash, String... names) {
        trash.onBegin();
        for (int i = 0; i < names.length; i++) {
            trash.onItemReady((TrashItemWriter) new TrashItemWriter().setPath("/trash/" + names[i])
                    .setDisplayName(names[i]).setEtag("e-" + names[i]).setSize(10).setDeleted(names.length - i));
        }
        trash.onCommit();
        trash.onEnd();
    }
}
