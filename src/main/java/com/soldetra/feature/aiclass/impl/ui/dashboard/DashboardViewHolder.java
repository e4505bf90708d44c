/*
 * Immutable pair that keeps a DashboardDependencies controller together with the
 * AiClassDashboardView it serves; it adds no behaviour of its own.
 */
package com.soldetra.feature.aiclass.impl.ui.dashboard;

public final class DashboardViewHolder {
    public final DashboardDependencies controller;
    public final AiClassDashboardView dashboardView;

    public DashboardViewHolder(DashboardDependencies dashboardDependencies, AiClassDashboardView aiClassDashboardView) {
        this.controller = dashboardDependencies;
        this.dashboardView = aiClassDashboardView;
    }
}
