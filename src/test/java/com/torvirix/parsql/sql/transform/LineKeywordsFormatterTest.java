/*
 * Checks that LineKeywordsFormatter tabs after SELECT, FROM and ON but leaves CROSS APPLY and
 * INNER JOIN with their spaces.
 */
package com.torvirix.parsql.sql.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LineKeywordsFormatterTest {

	@Test
	void tabsOnlyItsSmallerKeywordSet() {
		assertEquals("SELECT\t*\nFROM\tt\nCROSS APPLY fn(t.x) f\nINNER JOIN u ON\tu.id = t.id\n",
				new LineKeywordsFormatter().transform("select *\nfrom t\ncross apply fn(t.x) f\ninner join u on u.id = t.id\n"));
	}
}
