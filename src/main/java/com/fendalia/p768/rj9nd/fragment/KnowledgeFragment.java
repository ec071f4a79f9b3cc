package com.fendalia.p768.rj9nd.fragment;

/**
 * 有趣百科: the header page of NewsFragment, shown as the third tab.
 */
public class KnowledgeFragment extends NewsFragment {
}
