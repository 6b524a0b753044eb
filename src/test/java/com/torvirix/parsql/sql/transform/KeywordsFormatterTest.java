/*
 * Checks that KeywordsFormatter uppercases keywords and puts a tab after line keywords, CROSS
 * APPLY included, while strings, comments and bracket identifiers stay as written.
 */
package com.torvirix.parsql.sql.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KeywordsFormatterTest {

	@Test
	void uppercasesKeywordsAndTabsLineKeywords() {
		KeywordsFormatter formatter = new KeywordsFormatter();
		assertEquals("SELECT\t*\nFROM\tt\nCROSS\tAPPLY\tfn(t.x) f\nINNER JOIN\tu ON\tu.id = t.id\n",
				formatter.transform("select *\nfrom t\ncross apply fn(t.x) f\ninner join u on u.id = t.id\n"));
		assertEquals("SELECT\t'from where' -- select from\nFROM\t[select]",
				formatter.transform("select 'from where' -- select from\nfrom [select]"));
	}
}
