package com.nornenix.data;

/**
 * One of the agent's banks that AEPS funds settle to; its name is what the bank list shows.
 */
public class BankItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
