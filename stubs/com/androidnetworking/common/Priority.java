// Stand-in for Fast Android Networking (not served by a registry): request priorities.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
