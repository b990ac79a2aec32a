/*
 * Navigates by action id only when the current destination defines that action and its target
 * exists in the graph, so stale or repeated requests are dropped silently.
 */
package com.zalvitra.util;

import android.os.Bundle;

import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

public class NavigationUtils {

    public static void navigateIfPresent(NavController navController, int actionId, Bundle args) {
        if (navController == null) {
            return;
        }

        NavDestination current = navController.getCurrentDestination();
        if (current == null) {
            return;
        }

        NavAction action = current.getAction(actionId);
        int targetId = action != null ? action.getDestinationId() : 0;
        // A destination that is itself a graph is searched directly; otherwise its parent graph is
        // searched.
        NavGraph rootGraph = current instanceof NavGraph ? (NavGraph) current : current.getParent();
        boolean canNavigate = targetId != 0 && rootGraph.findNode(targetId) != null;
        if (canNavigate) {
            navController.navigate(actionId, args);
        }
    }

}
