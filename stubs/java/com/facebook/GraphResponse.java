// Stand-in for the Facebook SDK: the response that comes with a graph request's answer.
package com.facebook;

public class GraphResponse {
}
