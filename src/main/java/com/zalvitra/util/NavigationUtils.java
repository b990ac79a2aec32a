package com.zalvitra.util;

import android.os.Bundle;

import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

/**
 * Navigation helper that ignores actions which cannot run from the current destination.
 */
public class NavigationUtils {

    public static void navigateIfPresent(NavController navController, int destinationId, Bundle args) {
        if (navController == null) {
            return;
        }

        // Null before the graph is set; nothing is navigated then.
        NavDestination graph = navController.getCurrentDestination();
        if (graph == null) {
            return;
        }

        NavAction destination = graph.getAction(destinationId);
        int parentId = destination != null ? destination.getDestinationId() : 0;
        NavGraph rootGraph = graph instanceof NavGraph ? (NavGraph) graph : graph.getParent();
        // Navigates only when the action exists here and its target is a node of the enclosing
        // graph.
        boolean canNavigate = parentId != 0 && rootGraph.findNode(parentId) != null;
        if (canNavigate) {
            navController.navigate(destinationId, args);
        }
    }

}
