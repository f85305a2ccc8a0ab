package ru.yandex.searchlib.informers.main.homeapi;

import java.util.Collections;
import java.util.Map;

import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.deeplinking.UrlParamsDecorator;

final class HlParamDecorator extends UrlParamsDecorator {
    @Override
    protected final Map<String, String> getParams() {
        // Checking initialization first keeps the build config from being read before the library is set
        // up; until then no "hl" parameter is added.
        if (SearchLibInternalCommon.isReady() && SearchLibInternalCommon.getBuildConfigWrapper().isHlEnabled()) {
            return Collections.singletonMap("hl", "1");
        }
        return Collections.emptyMap();
    }
}
