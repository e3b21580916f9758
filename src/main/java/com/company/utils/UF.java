/*
 * find halves the path as it walks, pointing each visited id at its grandparent; union hangs p's
 * root under q's root, without ranks; ids run 0 to n-1.
 */
package com.company.utils;

/**
 * Union-find over measure ids.
 */
public class UF {
    private int[] parent;

    public UF(int n) {
        parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
    }

    public int find(int p) {
        while (parent[p] != p) {
            parent[p] = parent[parent[p]];
            p = parent[p];
        }
        return p;
    }

    public void union(int p, int q) {
        parent[find(p)] = find(q);
    }
}
