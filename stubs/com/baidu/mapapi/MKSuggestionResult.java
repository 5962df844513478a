package com.baidu.mapapi;

// Stand-in for the map SDK's MKSuggestionResult: a result type the search listener names; this stand-in never produces one.
public class MKSuggestionResult {
}
