package com.dortevio.urlfilter;

interface IUrlFilterService {
    int ad_getProxyPort();
    String ad_getProxyList();
    int getProxyPolicy(String pkg, String url);
}
